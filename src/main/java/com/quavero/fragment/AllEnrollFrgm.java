/*
 * Shows a paged, pull-to-refresh list of the user's enrollment entries, filtered by a status and
 * an order-tab value taken from the fragment arguments, and opens a detail screen when a row is
 * tapped. onInitView reads the arguments, builds the list, the hidden footer and the adapter, then
 * wires the refresh layout. loadFirstData starts the first refresh, and only once. Refresh and
 * load-more both call reqZpapplylist with the shared mPageIndex offset. The response callbacks use
 * that same offset to decide whether to replace or append rows, and to roll it back when a load
 * fails.
 */
package com.quavero.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseFrag;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.LogUtil;
import com.quavaren.utils.ViewUtil;
import com.quavero.activity.EnrollDetailAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MyEnrollAty;
import com.quavero.adapter.AllEnrollAdapter;
import com.quavero.model.response.RespZpapplylist;
import com.quavero.model.response.RespZpapplylist.Values;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout.Mode;

import java.util.HashMap;

public class AllEnrollFrgm extends OOBaseFrag implements OnItemClickListener {
	public static final String KEY_STATUS = "KEY_STATUS";// 状态
	public static final String KEY_ORDER_TYPE = "KEY_ORDER_TYPE";// 订单tab状态

	private PtrClassicFrameLayout mPtrFL;
	private ListView lv;

	/**
	 * Set in onAttach by casting the host, so this fragment can only be attached to a MyEnrollAty;
	 * any other host throws ClassCastException.
	 */
	private MyEnrollAty mActivity;
	private View mFootView;

	private AllEnrollAdapter mAdapter;
	private boolean isFirstLoad = true;// 只加载一次数据
	/**
	 * Row offset of the latest request, stepped by 10 per page: 0 for a refresh, then 10, 20 and
	 * so on for each load-more.
	 */
	private int mPageIndex = 0;// 起始位置
	private String mStatus = "";// 状态
	private String mOrderType = "";// 订单tab状态

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MyEnrollAty) activity;
	}

	@Override
	protected int getContentView() {
		return R.layout.frgm_all_enroll;
	}

	@Override
	protected void onInitView(View view) {

		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments bundle.
		mStatus = getArguments().getString(KEY_STATUS);
		mOrderType = getArguments().getString(KEY_ORDER_TYPE);
		// A missing order type becomes an empty string, so neither the adapter nor the request
		// gets null; mStatus gets no such default.
		if (mOrderType == null || "".equals(mOrderType)) {
			mOrderType = "";
		}

		LogUtil.i("OO", "mStatus : " + mStatus);
		lv = (ListView) view.findViewById(R.id.lv);
		mPtrFL = (PtrClassicFrameLayout) view.findViewById(R.id.pcfl);

		// The footer is added before setAdapter and starts hidden; it is shown only when a
		// load-more returns no rows.
		mFootView = LayoutInflater.from(mActivity).inflate(
				R.layout.item_no_data, null);
		lv.addFooterView(mFootView);
		mFootView.setVisibility(View.GONE);

		mAdapter = new AllEnrollAdapter(mActivity);
		lv.setAdapter(mAdapter);

		mAdapter.setOrderType(mOrderType);

		initRefresh();

		lv.setOnItemClickListener(this);
	}

	private void initRefresh() {
		mPtrFL.setLastUpdateTimeRelateObject(this);
		mPtrFL.setResistance(2.0f);
		mPtrFL.setRatioOfHeaderHeightToRefresh(1.0f);
		mPtrFL.setDurationToClose(400);
		mPtrFL.setKeepHeaderWhenRefresh(true);
		// The layout starts in refresh-only mode; load-more is enabled only after a first page
		// returns rows.
		mPtrFL.setMode(Mode.REFRESH);
		mPtrFL.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mFootView.setVisibility(View.GONE);
				mPtrFL.setMode(Mode.REFRESH);
				// Resetting the offset makes the response replace the adapter contents instead of
				// appending to them.
				mPageIndex = 0;
				reqZpapplylist(mStatus, mOrderType, mPageIndex);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The offset is advanced before the request, e.g. from 0 it sends startPages=10
				// and endPages=20; failed responses subtract the 10 again.
				mPageIndex += 10;
				reqZpapplylist(mStatus, mOrderType, mPageIndex);
			}

		});

		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				// Image loading is paused while the list moves and resumed once it comes to rest.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					ImageManager.getInstance().resume();
					// 设置上拉加载更多，最后一条显示
					if ((absListView.getLastVisiblePosition() == absListView
							.getCount() - 1)
							&& (mPtrFL.getMode() == Mode.BOTH || mPtrFL
									.getMode() == Mode.LOAD_MORE)) {
						// Reaching the last position at rest triggers load-more, but only after a
						// first page has switched the mode to BOTH or LOAD_MORE.
						mPtrFL.autoLoadMore();
					}
				} else {
					ImageManager.getInstance().pause();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while the adapter list is null or empty; otherwise the row item is
		// resolved through ViewUtil.getItem from all four click arguments.
		if (position >= 0 && mAdapter != null && mAdapter.getList() != null
				&& !mAdapter.getList().isEmpty()) {
			Values item = ViewUtil
					.getItem(parent, view, position, id);
			if (item != null && mAdapter.getCount() > 0) {
				Intent it = new Intent(mActivity, EnrollDetailAty.class);
				it.putExtra("KEY_TYPE",
						"KEY_BM");
				it.putExtra("KEY_ID", item.nameValuePairs.id);
				startActivity(it);
			}
		}
	}

	/**
	 * Only the first call loads; later calls do nothing.
	 */
	public void loadFirstData() {
		if (isFirstLoad) {
			isFirstLoad = false;
			mPageIndex = 0;
			mPtrFL.autoRefresh();
		}
	}

	// 报名/签到列表 zpapplylist
	private String idZpapplylist;

	/**
	 * Asks for a window of 10 rows, from startPages to startPages+10. The returned task id is kept
	 * so that updateSuccess can match this reply.
	 */
	private void reqZpapplylist(String status, String orderType, int startPages) {
		BaseRequest request = new BaseRequest();
		request.setUrl(Config.URL + "/user/zpapplylist");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", status);// 状态
		params.put("orderType", orderType);// 订单tab状态
		params.put("startPages", startPages + "");
		params.put("endPages", (startPages + 10) + "");
		request.setParams(params);
		idZpapplylist = HttpManager.getInstance().requestPost(request, this);
	}

	@Override
	public void updateSuccess(String taskid, String json) {
		super.updateSuccess(taskid, json);
		cancelLoadDialog();
		// The refresh or load-more header is closed for every response, before the task id is
		// checked.
		mPtrFL.refreshComplete();

		if (taskid.equals(idZpapplylist)) {
			RespZpapplylist data = JsonHelper.getObjFromJson(json,
					RespZpapplylist.class);
			// A non-success code during load-more undoes the +10, e.g. offset 20 goes back to 10;
			// a refresh at 0 is left as it is.
			if (!"0000".equals(data.nameValuePairs.code) && mPageIndex > 0) {
				mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
			}
			if ("0000".equals(data.nameValuePairs.code)) {
				if (data.nameValuePairs.data != null
						&& data.nameValuePairs.data.nameValuePairs.list.values != null
						&& !data.nameValuePairs.data.nameValuePairs.list.values
								.isEmpty()) {

					// Offset 0 means this answered a refresh, so the list is replaced and
					// load-more is switched on; any other offset appends the rows.
					if (mPageIndex == 0) {
						mPtrFL.setMode(Mode.BOTH);
						mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.list.values);
					} else {
						mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.list.values);
					}

				} else {
					// An empty result turns load-more off again. After a refresh it clears the
					// list; after a load-more it shows the footer.
					mPtrFL.setMode(Mode.REFRESH);
					if (mPageIndex == 0) {
						mAdapter.clear();
						showToast("暂无数据");
						mFootView.setVisibility(View.GONE);
					} else {
						mPageIndex--;
						showToast("没有更多数据了");
						mFootView.setVisibility(View.VISIBLE);
					}
				}
			} else if ("0002".equals(data.nameValuePairs.code)
					|| "0103"
							.equals(data.nameValuePairs.code)) {
				// Codes 0002 and 0103 open the login/register screen and show the server message.
				gotoActivty(LoginRegisterAty.class);
				showToast(data.nameValuePairs.msg);
			} else {
				showToast(data.nameValuePairs.msg);
			}
		}
	}

	@Override
	public void updateResponseError(String taskid, String rspdesc) {
		super.updateResponseError(taskid, rspdesc);
		cancelLoadDialog();
		mPtrFL.refreshComplete();
		// A transport error rolls back a load-more offset in the same way as a failed code.
		if (taskid.equals(idZpapplylist) && mPageIndex > 0) {
			mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
		}
	}
}
