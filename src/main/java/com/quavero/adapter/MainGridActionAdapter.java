/*
 * Fills a grid of home-screen action tiles, each from a MainGridActionBean holding a label and an
 * icon resource, and sends a tap on a tile to the matching screen. onInitView binds the label and
 * icon and stores the row position as the tag of the tile's rel_item view. onClick reads that tag
 * back to fetch the bean, and the bean's icon resource id, not its label, picks the action. Some
 * actions first check login state through QuaveRoApp and send signed-out users to
 * LoginRegisterAty. One action also asks the server through HttpManager whether the feature is
 * open before starting its screen.
 */
package com.quavero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.BaseAdapter;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.IRespondObserver;
import com.quavaren.net.JsonHelper;
import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.ContactUsAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.OperationActivity;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.adatper.MainGridActionBean;
import com.quavero.model.eventbus.ShowIndexPopEvent;
import com.quavero.model.response.RespConfigList;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class MainGridActionAdapter extends BaseAdapter<MainGridActionBean> implements View.OnClickListener{
	
	public MainGridActionAdapter(Context context) {
		super(context);
	}

	public MainGridActionAdapter(Context context, List<MainGridActionBean> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_main_grid_action;
	}

	@Override
	public void onInitView(View view, final int position) {
		MainGridActionBean bean = getItem(position);
		TextView tv = (TextView) view.findViewById(R.id.tv_action);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		tv.setText(bean.action);
		iv.setImageResource(bean.icon);
		View rel_item = view.findViewById(R.id.rel_item);
		// The tag is the only link from a clicked view back to its row, so onClick depends on it
		// holding an Integer position; this one adapter instance is the listener for every tile.
		rel_item.setTag(position);
		rel_item.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int index =(Integer) v.getTag();
		MainGridActionBean bean = getItem(index);
		final Context ctx = v.getContext();
		// Only rel_item views get this listener in this class, so the outer switch has a single
		// live case.
		switch (v.getId()) {
			case R.id.rel_item:
				// Because the action is keyed on the icon, two beans with the same icon run the
				// same action whatever their labels; an icon not listed here does nothing.
				switch (bean.icon) {
				case R.mipmap.icon_home_contanct:// 联系我们
					ctx.startActivity(new Intent(ctx, ContactUsAty.class));
					break;
				case R.mipmap.icon_home_operate:// 操作说明
					Intent czIntent = new Intent(ctx,OperationActivity.class);
					czIntent.putExtra("key_type", "0");
					ctx.startActivity(czIntent);
					break;
				case R.mipmap.icon_home_qiuxue:// 求学信息
					if (QuaveRoApp.getInstance().isLogin()) {
						BaseRequest request = new BaseRequest();
						// Posts an empty parameter map to the configList endpoint; the reply, not
						// the tap, decides whether the screen opens.
						request.setUrl(Config.URL + "/home/configList");
						HashMap<String, String> params = new HashMap<>();
						request.setParams(params);
						HttpManager.getInstance().requestPost(
								request, new IRespondObserver() {
									@Override
									public void updateSuccess(String taskid, String json) {
										RespConfigList data = JsonHelper.getObjFromJson(json, RespConfigList.class);
										// On code "0000" the first entry of data.values is read,
										// so the reply must hold at least one entry; a value of
										// "0" only shows a toast, and any other value opens
										// AddJobHunterLearnerAty with key_mode KEY_INDEX_QX.
										if("0000".equals(data.nameValuePairs.code)) {
											if("0".equals(data.nameValuePairs.data.values.get(0).nameValuePairs.value)) {
												showToast("此功能暂未开放");
											} else {
												Intent qxIntent = new Intent(getContext(), AddJobHunterLearnerAty.class);
												qxIntent.putExtra("key_mode", "KEY_INDEX_QX");
												getContext().startActivity(qxIntent);
											}
										} else if("0002".equals(data.nameValuePairs.code)
												||"0103".equals(data.nameValuePairs.code)) {
											Intent intent = new Intent(getContext(),LoginRegisterAty.class);
											getContext().startActivity(intent);
											showToast(data.nameValuePairs.msg);
										} else {
											showToast(data.nameValuePairs.msg);
										}
									}

									@Override
									public void updateResponseError(String taskid, String rspdesc) {
										// A failed request shows the no_net string and ignores
										// rspdesc.
										showToast(getContext().getString(R.string.no_net));
									}
								});
					} else {
						// A signed-out user goes straight to the login screen and no request is
						// sent.
						getContext().startActivity(new Intent(getContext(), LoginRegisterAty.class));	
					}
					break;
				case R.mipmap.icon_home_jingjiren:// 经纪人招募
					// The adapter shows no popup itself; it only posts ShowIndexPopEvent on the
					// default EventBus for a registered subscriber to handle.
					EventBus.getDefault().post(new ShowIndexPopEvent());
					break;
				case R.mipmap.icon_home_qiuzhi:// 求职精英
					// Unlike the tile above, this one needs no server check and opens
					// AddJobHunterLearnerAty with key_mode KEY_INDEX_QZ as soon as the user is
					// logged in.
					if (QuaveRoApp.getInstance().isLogin()) {
						Intent qzIntent = new Intent(ctx, AddJobHunterLearnerAty.class);
						qzIntent.putExtra("key_mode", "KEY_INDEX_QZ");
						ctx.startActivity(qzIntent);
					} else {
						getContext().startActivity(new Intent(getContext(), LoginRegisterAty.class));	
					}
					
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
	}

}
