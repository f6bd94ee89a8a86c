/*
 * Binds each RespZpList.Values record into a listing card with a sign-up button. The card content
 * switches on the record's own type field: "0" shows zwName and a salary, and any other value
 * shows zyDes and tuitionFee. The sign-up menu instead switches on the adapter-wide mType, which
 * is set in the constructor or by setType. A tap on the button checks login, then shows a two-item
 * BottomMenu. Both items open AddJobHunterLearnerAty with the record's id as key_id and a key_mode
 * picked from mType and the chosen item; the first item also requires the user's isVerify to be 1.
 */
package com.quavero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavaren.utils.DateUtil;
import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.VerifyUserNameAty;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.response.RespZpList;
import com.quavero.widget.BottomMenu;

import java.util.ArrayList;

public class MainRecruidAdapter extends BaseAdapter<RespZpList.Values> {
	public static final String KEY_TYPE = "key_TYPE";
	/**
	 * Compared with "0".equals, so a null mType takes the non-"0" branch.
	 */
	private String mType; // 0:求职,其他:求学
	
	public MainRecruidAdapter(Context context,String type) {
		super(context);
		this.mType = type;
	}

	@Override
	public int getContentView() {
		return R.layout.item_main_recruid_msg;
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tv_company = (TextView) get(view, R.id.tv_company);
		TextView tv_reward = (TextView) get(view, R.id.tv_reward);
		TextView tv_company_address = (TextView) get(view, R.id.tv_company_address);
		TextView tv_job = (TextView) get(view, R.id.tv_job);
		TextView tv_pay = (TextView) get(view, R.id.tv_pay);
		TextView tv_need_people = (TextView) get(view, R.id.tv_need_people);
		TextView tv_need_people_value = (TextView) get(view, R.id.tv_need_people_value);
		TextView tv_get_people_value = (TextView) get(view, R.id.tv_get_people_value);
		TextView tv_deadline_value = (TextView) get(view, R.id.tv_deadline_value);
		TextView tv_remain_time_value = (TextView) get(view, R.id.tv_remain_time_value);
		TextView tv_rz_people_value = (TextView) get(view, R.id.tv_rz_people_value);
		FrameLayout btn_payroll = (FrameLayout)view.findViewById(R.id.btn_payroll);
		View rel_item = view.findViewById(R.id.rel_item);
		final RespZpList.Values data = getItem(position);
		// The company text is set only when groupName is non-null; the other fields are set
		// unconditionally.
		if(data.nameValuePairs.groupName != null) {
			tv_company.setText(data.nameValuePairs.groupName);
		}
		
		tv_reward.setText("奖金 ¥"+data.nameValuePairs.jjMoney+"/人");
		tv_company_address.setText(data.nameValuePairs.groupAddres);
		// This row layout follows the record's type, while the menu below follows mType, so the
		// two can differ for the same card.
		if("0".equals(data.nameValuePairs.type)) {
			tv_job.setText(data.nameValuePairs.zwName);
			// gzType 0 shows a range, for example moneyMin 3000 and moneyMax 5000 give "薪资:
			// 3000元-5000元"; any other gzType shows moneyZerohour as an hourly rate.
			if(data.nameValuePairs.gzType == 0) { //月薪
				tv_pay.setText("薪资: "+data.nameValuePairs.moneyMin + "元-" + data.nameValuePairs.moneyMax+"元");
			} else {  //时薪
				tv_pay.setText("薪资: "+data.nameValuePairs.moneyZerohour +"元/小时");
			}
			
			tv_need_people.setText("需求人数");
		} else {
			tv_job.setText(data.nameValuePairs.zyDes);
			tv_pay.setText("学费: "+data.nameValuePairs.tuitionFee + "元");
			tv_need_people.setText("招生人数");
		}
		
		tv_need_people_value.setText(data.nameValuePairs.needNum + "人");
		tv_get_people_value.setText(data.nameValuePairs.bmNum + "人");
		// endTime must contain a space; only the text before the first space is shown as the
		// deadline.
		tv_deadline_value.setText(data.nameValuePairs.endTime.substring(0,data.nameValuePairs.endTime.indexOf(" ")));
		tv_rz_people_value.setText(data.nameValuePairs.rzNum + "人");
		// The remaining time is computed by DateUtil from the current time to the full endTime
		// string, time part included.
		tv_remain_time_value.setText(DateUtil.getDistanceTime(DateUtil.getCurrentTime(), data.nameValuePairs.endTime));
		btn_payroll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(QuaveRoApp.getInstance().isLogin()) {
					// The order of these items is the menu position used below: 0 is the broker
					// sign-up and 1 is self sign-up.
					ArrayList<BottomMenu.MenuItem> items = new ArrayList<BottomMenu.MenuItem>(2);
	                items.add(new BottomMenu.MenuItem("经纪人帮Ta报名", "#ffffff"));
	                items.add(new BottomMenu.MenuItem("自己报名", "#ffffff"));
	                new BottomMenu(getContext(), items, new BottomMenu.MenuItemOnClickListener() {
						@Override
						public void onClick(int position,BottomMenu bottomMenu) {
							// mType "0" yields the modes KEY_BT_QZ and KEY_ZJ_QZZ, and any other
							// mType yields KEY_BT_QX and KEY_ZJ_QX; the checks are otherwise
							// identical.
							if("0".equals(mType)) {
								// A negative position skips the switch, but the menu is still
								// dismissed.
								if (position >= 0) {
									switch (position) {
									case 0: // 经纪人帮Ta报名
										// isVerify 1 opens the broker sign-up, 2 only shows a
										// pending-review toast, and any other value opens
										// VerifyUserNameAty.
										if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify ) {
											Intent intent = new Intent(getContext(),AddJobHunterLearnerAty.class);
											intent.putExtra("key_id", data.nameValuePairs.id);
											intent.putExtra("key_mode", "KEY_BT_QZ");
											getContext().startActivity(intent);
										} else if(2 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
											showToast("经纪人身份认证审核中");
										} else {
											getContext().startActivity(new Intent(
													getContext(),VerifyUserNameAty.class));
										}
										break;
									case 1: // 自己报名
										Intent intent = new Intent(getContext(),AddJobHunterLearnerAty.class);
										intent.putExtra("key_id", data.nameValuePairs.id);
										intent.putExtra("key_mode", "KEY_ZJ_QZZ");
										getContext().startActivity(intent);
										break;
									}
								}
							} else {
								if (position >= 0) {
									switch (position) {
									case 0: // 经纪人帮Ta报名
										if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify ) {
											Intent intent = new Intent(getContext(),AddJobHunterLearnerAty.class);
											intent.putExtra("key_id", data.nameValuePairs.id);
											intent.putExtra("key_mode", "KEY_BT_QX");
											getContext().startActivity(intent);
										} else if(2 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
											showToast("经纪人身份认证审核中");
										} else {
											getContext().startActivity(new Intent(
													getContext(),VerifyUserNameAty.class));
										}
										break;
									case 1: // 自己报名
										Intent intent = new Intent(getContext(),AddJobHunterLearnerAty.class);
										intent.putExtra("key_id", data.nameValuePairs.id);
										intent.putExtra("key_mode", "KEY_ZJ_QX");
										getContext().startActivity(intent);
										break;
									}
								}	
								bottomMenu.dismiss();
							}
							
							// Runs after every choice in both branches, so the menu closes
							// whatever was picked.
							bottomMenu.dismiss();
						}
					}).show();
				} else {
					getContext().startActivity(new Intent(
							getContext(),LoginRegisterAty.class));
				}
				
			}
		});
	}

    /**
     * The menu listener reads the mType field when it is clicked, so a new type affects existing
     * cards' menus at once, while card content still follows each record's own type.
     */
    public void setType(String mType) {
        this.mType = mType;
    }
}
