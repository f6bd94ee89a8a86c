/*
 * Base support fragment that wraps the subclass layout in a shared base_frag view holding a
 * loading overlay and no-data/no-net panels, with the same fragment-switching helpers as the base
 * activities. onCreateView builds the wrapper only when getContentView() is positive and keeps
 * mView and the overlay views for the show and hide methods. onViewCreated then passes the wrapper
 * to onInitView. Tags added by switchFrag are kept in mFragList, and the fragments are hidden or
 * removed through the manager that holds this fragment, while replace goes through the activity's
 * manager. mDestroyed, set in onDestroy, turns the transaction and loading methods into no-ops.
 */
package com.quavaren.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavaren.R;
import com.quavaren.net.IRespondObserver;
import com.quavaren.utils.ToastUtil;

import java.util.ArrayList;

public abstract class OOBaseFrag extends Fragment implements IRespondObserver {
	/**
	 * Loading overlay inside base_frag. It stays null without a positive getContentView(), which
	 * the loading methods check.
	 */
	private View mViewLoading;
	private TextView mLoadingTips;
	/**
	 * Root of base_frag. The no-data and no-net methods dereference it without a null check, so
	 * they need the wrapper branch of onCreateView to have run.
	 */
	private View mView;
	private boolean mDestroyed=false;
	
	public boolean isDestroyed() {
		return mDestroyed;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDestroyed=false;
	}

	private View mViewSon;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (getContentView() > 0) {
			// Inflated through the activity's inflater with no parent; the container argument is
			// not used.
			View viewParent = inflate(R.layout.base_frag);
			view = viewParent;
			mView = view;
			ViewGroup flBody = (ViewGroup) viewParent.findViewById(R.id.base_frag_fl_body);
			mViewLoading = viewParent.findViewById(R.id.base_layout_loading_frag);
			mLoadingTips = (TextView) viewParent.findViewById(R.id.base_layout_loading_tv);
			// The subclass layout is inflated with a null root, so its own root layout_ attributes
			// are not applied when it is appended to the body.
			mViewSon = inflater.inflate(getContentView(), null);
			flBody.addView(mViewSon);
		} else {
			// This is the default Fragment view, which is null unless overridden. With no view,
			// the framework skips onViewCreated and so onInitView.
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		// Receives the base_frag wrapper, not the subclass layout. Subclass ids are still found
		// through it because that layout is nested inside.
		onInitView(view);
	}
	
	/**
	 * 替换Frag
	 */
	public final void replace(int layout, Fragment fragment) {
		if(!mDestroyed){
			// Uses the host activity's manager, unlike the other helpers here, which use
			// getFragmentManager().
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(layout, fragment, fragment.toString());
			ft.addToBackStack(fragment.toString());
			ft.commitAllowingStateLoss();
		}
	}
	
	
	private ArrayList<String> mFragList = new ArrayList<String>();
	/**
	 * remove所有Frag
	 */
	protected void removeALlFrag(){
		if(!mDestroyed){
			// Works on the manager that holds this fragment, not its child manager.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			for (int i = 0; i < mFragList.size(); i++) {
				Fragment frag = getFragmentManager().findFragmentByTag(mFragList.get(i));
				if (frag != null) {
					ft.remove(frag);
				}
			}
			ft.commitAllowingStateLoss();
			mFragList.clear();
		}
	}
	
	/**
	 * addFrag
	 */
	public final void switchFrag(int layout, Fragment fragment) {
		if(!mDestroyed){
			switchFrag(layout, fragment, "" + fragment.hashCode());
		}
	}

	/**
	 * addFrag
	 */
	public final void switchFrag(int layout, Fragment fragment, String key) {
		if(!mDestroyed){
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// The lookup happens before anything is hidden. If a fragment already has this tag,
			// that one is shown and the passed fragment is ignored.
			Fragment frag = getFragmentManager().findFragmentByTag(key);
			for (int i = 0; i < mFragList.size(); i++) {
				Fragment added = getFragmentManager().findFragmentByTag(mFragList.get(i));
				if (added != null) {
					ft.hide(added);
				}
			}
			// A tag is recorded only when its fragment is added here.
			if (frag == null) {
				ft.add(layout, fragment, key);
				mFragList.add(key);
			} else {
				ft.show(frag);
			}
			ft.commitAllowingStateLoss();
		}
	}
	
	
	
	/**
	 * 加载Dialog
	 */
	public void showLoadDialog() {
		if(!mDestroyed&&mViewLoading!=null){
			// The no-argument form always resets the tip to this fixed text.
			mLoadingTips.setText("加载中...");
			mViewLoading.setVisibility(View.VISIBLE);
		}
	}
	
	public void showLoadDialog(String loadingTips) {
		if(!mDestroyed&&mViewLoading!=null){
			mLoadingTips.setText(loadingTips);
			mViewLoading.setVisibility(View.VISIBLE);
		}
	}

	public void cancelLoadDialog() {
		if(!mDestroyed&&mViewLoading!=null){
			// Only the overlay is hidden; the tip text stays until the next show call.
			mViewLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示没数据layout and显示内容
	 */
	public void showNoDataLayout(String content) {
		mView.findViewById(R.id.base_no_data).setVisibility(View.VISIBLE);
		TextView noDataTV = (TextView) mView.findViewById(R.id.base_no_data_tv);
		noDataTV.setText(content);
	}

	/**
	 * 隐藏没数据layout
	 */
	public void hideNoDataLayout() {
		mView.findViewById(R.id.base_no_data).setVisibility(View.GONE);
	}

	/**
	 * 显示没网络layout
	 */
	public void showNoNetLayout() {
		mView.findViewById(R.id.base_no_net).setVisibility(View.VISIBLE);
		// Each call replaces the previous listener. The click opens wireless settings, by public
		// action above GINGERBREAD_MR1 or by explicit component below it.
		mView.findViewById(R.id.base_no_net).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * 隐藏没网络layout
	 */
	public void hideNoNetLayout() {
		mView.findViewById(R.id.base_no_net).setVisibility(View.GONE);
	}

	
	
	/********************************************************************************
	 *  Base的辅助方法
	 ********************************************************************************/
	protected final View inflate(int layoutResID) {
		return getActivity().getLayoutInflater().inflate(layoutResID, null);
	}

	protected int getColor(int id) {
		return getResources().getColor(id);
	}

	protected Drawable getDrawabl(int id) {
		return getResources().getDrawable(id);
	}
	
	protected float getDimension(int id){
		return getResources().getDimension(id);
	}

	
	protected void showToast(String msg) {
		// Needs the fragment attached, since getActivity() is the toast's context.
		ToastUtil.showToast(getActivity(), msg);
	}
	
	protected void showToastOnUi(final String msg) {
		 // runOnUiThread runs the toast at once when already on the UI thread and posts it
		 // otherwise, so this variant can be called from worker threads.
		 getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(msg);
			}
		});
	}
	
	protected void gotoActivty(Class<?> cls) {
		Intent it = new Intent(getActivity(), cls);
		startActivity(it);
	}
	
	
	
	/********************************************************************************
	 * 需要重写的方法
	 ********************************************************************************/
	protected abstract int getContentView();
	protected abstract void onInitView(View view);
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onDestroy() {
		// Only the flag changes; the overlay views and mView are left in place.
		mDestroyed=true;
		super.onDestroy();
	}

	
	/********************************************************************************
	 *  网络连接默认方法统一处理
	 ********************************************************************************/
	@Override
	public void updateSuccess(String taskid, String json) {
	}
	@Override
	public void updateResponseError(String taskid, String rspdesc) {
		// Every failure shows the same no_net toast, whatever taskid or rspdesc say.
		showToast(getString(R.string.no_net));
	}

}
