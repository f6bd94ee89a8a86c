/*
 * Shows a paged, pull-to-refresh list of entries from /user/jobList, filtered by a type and a
 * status taken from the fragment arguments, and opens a detail screen when a row is tapped.
 * onInitView builds the list, the hidden footer and the adapter on the frgm_all_enroll layout.
 * initRefresh then wires refresh and load-more to reqJobList through the shared mPageIndex offset,
 * and loadFirstData starts the first refresh only once. updateSuccess and updateResponseError use
 * that same offset to choose between replacing and appending rows, and to roll it back after a
 * failed load.
 */
package com.quavero.fragment;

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
import com.quavaren.utils.ViewUtil;
import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.adapter.JobHunterAdapter;
import com.quavero.model.response.RespJobList;
import com.quavero.model.response.RespJobList.Values;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout.Mode;

import java.util.HashMap;

public class JobHunterFrgm extends OOBaseFrag implements OnItemClickListener {
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_TYPE = "KEY_TYPE";

	private ListView lv;
	private PtrClassicFrameLayout mPtrFL;
	private View mFootView;

	private JobHunterAdapter mAdapter;
	private boolean isFirstLoad = true;// 只加载一次数据
	/**
	 * Row offset of the latest request, stepped by 10 per page: 0 for a refresh, then 10, 20 and
	 * so on.
	 */
	private int mPageIndex = 0;// 起始位置
	private String mStatus = "";
	/**
	 * Sent unchanged as the request's type; on tap it also chooses which detail mode the next
	 * screen opens in.
	 */
	private String mType = "";

	@Override
	protected int getContentView() {
		return R.layout.frgm_all_enroll;
	}

	@Override
	protected void onInitView(View view) {
		// getArguments() must be non-null. A missing key leaves the value null, and it is put into
		// the request as it is.
		mStatus = getArguments().getString(KEY_STATUS);
		mType = getArguments().getString(KEY_TYPE);

		lv = (ListView) view.findViewById(R.id.lv);
		mPtrFL = (PtrClassicFrameLayout) view.findViewById(R.id.pcfl);

		// The footer starts hidden and is shown only when a load-more returns no rows.
		mFootView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_no_data, null);
		lv.addFooterView(mFootView);
		mFootView.setVisibility(View.GONE);

		mAdapter = new JobHunterAdapter(getContext(),
				"KET_NORMAL");
		lv.setAdapter(mAdapter);

		initRefresh();
		lv.setOnItemClickListener(this);
	}

	private void initRefresh() {
		mPtrFL.setLastUpdateTimeRelateObject(this);
		mPtrFL.setResistance(2.0f);
		mPtrFL.setRatioOfHeaderHeightToRefresh(1.0f);
		mPtrFL.setDurationToClose(400);
		mPtrFL.setKeepHeaderWhenRefresh(true);
		// The layout stays refresh-only until a first page returns rows.
		mPtrFL.setMode(Mode.REFRESH);
		mPtrFL.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mFootView.setVisibility(View.GONE);
				mPtrFL.setMode(Mode.REFRESH);
				// Resetting the offset makes the response replace the list instead of appending to
				// it.
				mPageIndex = 0;
				reqJobList(mType, mStatus, mPageIndex);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The offset is advanced before the request, e.g. from 10 it sends startPages=20
				// and endPages=30.
				mPageIndex += 10;
				reqJobList(mType, mStatus, mPageIndex);
			}

		});

		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				// Image loading is paused while scrolling and resumed when the list comes to rest.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					ImageManager.getInstance().resume();
					// 设置上拉加载更多，最后一条显示
					if ((absListView.getLastVisiblePosition() == absListView
							.getCount() - 1)
							&& (mPtrFL.getMode() == Mode.BOTH || mPtrFL
									.getMode() == Mode.LOAD_MORE)) {
						// Load-more starts on its own at the last row when idle, but only in BOTH
						// or LOAD_MORE mode.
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

	/**
	 * Only the first call triggers a refresh; repeated calls do nothing.
	 */
	public void loadFirstData() {
		if (isFirstLoad) {
			isFirstLoad = false;
			mPageIndex = 0;
			mPtrFL.autoRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position >= 0 && mAdapter != null && mAdapter.getList() != null
				&& !mAdapter.getList().isEmpty()) {
			Values item = ViewUtil
					.getItem(parent, view, position, id);
			if (item != null && mAdapter.getCount() > 0) {
				Intent it = new Intent(getContext(),
						AddJobHunterLearnerAty.class);
				// Type "0" opens the detail in one mode; any other value, null included, opens it
				// in the other. The row id is passed as key_id either way.
				if ("0".equals(mType)) {
					it.putExtra("key_mode",
							"KEY_LR_QZ_DETAIL");
				} else {
					it.putExtra("key_mode",
							"KEY_LR_QX_DETAIL");
				}
				it.putExtra("key_id", item.nameValuePairs.id);
				startActivity(it);
			}
		}
	}

	// 招聘列表 joblist
	private String idJobList;

	/**
	 * Asks for 10 rows, from startPages to startPages+10; the stored task id lets updateSuccess
	 * pick out this reply.
	 */
	private void reqJobList(String type, String status, int startPages) {
		BaseRequest request = new BaseRequest();
		request.setUrl(Config.URL + "/user/jobList");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("status", status);
		params.put("startPages", startPages + "");
		params.put("endPages", (startPages + 10) + "");
		request.setParams(params);
		idJobList = HttpManager.getInstance().requestPost(request, this);
	}

	@Override
	public void updateSuccess(String taskid, String json) {
		super.updateSuccess(taskid, json);
		cancelLoadDialog();
		// The pull header is closed for every response, whatever its task id.
		mPtrFL.refreshComplete();

		if (taskid.equals(idJobList)) {
			RespJobList data = JsonHelper.getObjFromJson(json,
					RespJobList.class);
			// A non-success code during load-more takes back the +10, e.g. 20 returns to 10.
			if (!"0000".equals(data.nameValuePairs.code) && mPageIndex > 0) {
				mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
			}
			if ("0000".equals(data.nameValuePairs.code)) {
				if (data.nameValuePairs.data != null
						&& data.nameValuePairs.data.nameValuePairs.list.values != null
						&& !data.nameValuePairs.data.nameValuePairs.list.values
								.isEmpty()) {
					// Offset 0 replaces the list and enables load-more; a higher offset appends
					// the rows.
					if (mPageIndex == 0) {
						mPtrFL.setMode(Mode.BOTH);
						mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.list.values);
					} else {
						mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.list.values);
					}
				} else {
					// An empty page turns load-more off. After a refresh it clears the list; after
					// a load-more it shows the footer.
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
				// Codes 0002 and 0103 open the login/register screen with the server message.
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
		// A transport error during load-more rolls the offset back by one page.
		if (taskid.equals(idJobList) && mPageIndex > 0) {
			mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
		}
	}
}
