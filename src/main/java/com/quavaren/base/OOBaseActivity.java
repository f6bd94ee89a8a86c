/*
 * Base activity that places each subclass layout inside a shared base_activity frame, so every
 * screen gets the same white container, a loading dialog and no-data/no-net panels found by id.
 * onCreate installs the frame and, when layoutId() is positive, calls the overridden
 * setContentView(int). That override inflates the layout, drops it into the body frame, registers
 * the activity with ActivityManager, builds the loading dialog and then runs the subclass hooks
 * initView() and initData() in that order. The mDestroyed flag raised in onDestroy turns later
 * dialog calls into no-ops. Network callbacks default to nothing on success and a no_net toast on
 * error.
 */
package com.quavaren.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavaren.R;
import com.quavaren.net.IRespondObserver;
import com.quavaren.utils.ToastUtil;
import com.quavaren.view.dialog.LoadingDialog;

/**
 * Activity基类
 * 
 */
public abstract class OOBaseActivity extends Activity implements IRespondObserver {
	/**
	 * Set true in onDestroy; the show and cancel dialog methods check it, so a callback arriving
	 * after teardown does not touch the dialog.
	 */
	private boolean mDestroyed=false;
	private LoadingDialog mLoadingDialog;
	/**
	 * Root of base_activity, assigned only in setContentView(int), so setBackgroundResource and
	 * setBackgroundColor need that call to have run first.
	 */
	private RelativeLayout mBaseContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The super call bypasses the overrides below and installs the frame whose body
		// FrameLayout those overrides fill.
		super.setContentView(R.layout.base_activity);
		// A layoutId() of zero or less skips inflation, and with it the container lookup, dialog
		// creation and the initView/initData hooks.
		if(layoutId()>0){
			setContentView(layoutId());
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Goes through the View overload, which only adds the view. The setup below lives here, so
		// calling setContentView(View) directly skips the hooks and the dialog.
		setContentView(inflate(layoutResID));
		mDestroyed=false;
		mBaseContainer = (RelativeLayout) findViewById(R.id.base_activity);
		mBaseContainer.setBackgroundColor(Color.parseColor("#ffffff"));
		ActivityManager.getInstance().addActivity(this);
		mLoadingDialog = new LoadingDialog(this);
		// Both hooks run after the layout is attached, so findViewById inside them reaches
		// subclass views.
		initView();
		initData();
	}

	@Override
	public void setContentView(View view) {
		FrameLayout flBody = (FrameLayout) findViewById(R.id.base_activity_fl_body);
		// Index 0 puts the subclass view first in the body frame, drawn beneath any other children
		// that frame holds.
		flBody.addView(view, 0);
	}

	public void setBackgroundResource(int resId) {
		mBaseContainer.setBackgroundResource(resId);
	}

	public void setBackgroundColor(String color) {
		mBaseContainer.setBackgroundColor(Color.parseColor(color));
	}

	public void showLoadDialog() {
		if(!mDestroyed&&mLoadingDialog!=null){
			mLoadingDialog.show();
		}
	}

	public void showLoadDialog(String loadingTips) {
		if(!mDestroyed&&mLoadingDialog!=null){
			mLoadingDialog.show(loadingTips);
		}
	}

	public void cancelLoadDialog() {
		if(!mDestroyed&&mLoadingDialog!=null){
			// hide keeps the dialog for reuse; only onDestroy dismisses it.
			mLoadingDialog.hide();
		}
	}
	
	
	/**
	 * 显示没数据layout and 显示内容
	 */
	public void showNoDataLayout(String content) {
		findViewById(R.id.base_no_data).setVisibility(View.VISIBLE);
		TextView noDataTV = (TextView) findViewById(R.id.base_no_data_tv);
		noDataTV.setText(content);
	}

	/**
	 * 隐藏没数据layout
	 */
	public void hideNoDataLayout() {
		findViewById(R.id.base_no_data).setVisibility(View.GONE);
	}

	/**
	 * 显示没网络layout
	 */
	public void showNoNetLayout() {
		findViewById(R.id.base_no_net).setVisibility(View.VISIBLE);
		// Each call sets a new listener, replacing the previous one.
		findViewById(R.id.base_no_net).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Above GINGERBREAD_MR1 the public wireless-settings action is used; older
				// releases get an explicit Settings component with a VIEW action.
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
		findViewById(R.id.base_no_net).setVisibility(View.GONE);
	}
	
	
	
	
	
	
	

	/********************************************************************************
	 *  辅助方法统一整理
	 ********************************************************************************/
	protected final View inflate(int layoutResID) {
		// With a null root, the inflated layout's own layout_ attributes are not turned into
		// LayoutParams; the body frame gives the view default params when it is added.
		return getLayoutInflater().inflate(layoutResID, null);
	}
 
	@SuppressLint("Override")
	protected int getColorByResources(int id) {
		return getResources().getColor(id);
	}
	
	protected float getDimension(int id){
		return getResources().getDimension(id);
	}

	protected Drawable getDrawabl(int id) {
		return getResources().getDrawable(id);
	}
	
	/**
	 * toast
	 */
	public void showToast(String msg){
		ToastUtil.showToast(this, msg);
	}
	
	
	/**
	 * 跳转
	 */
	public void gotoActivty(Class<?> cls) {
		Intent it = new Intent(this, cls);
		startActivity(it);
	}
	
	
	
	
	/********************************************************************************
	 *  继承此类需要复写的方法
	 ********************************************************************************/
	/**
	 * 返回视图ID
	 */
	protected abstract int layoutId();
	/**
	 * 初始化View控件
	 */
	protected abstract void initView();
	/**
	 * 初始化数据操作
	 */
	protected abstract void initData();
	
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onDestroy() {
		// The flag is raised before the dialog is dismissed, so any show or cancel call from here
		// on does nothing.
		mDestroyed=true;
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}	
		
		
		super.onDestroy();
		ActivityManager.getInstance().finishActivity(this);
	}

	
	/********************************************************************************
	 *  网络连接默认方法统一处理
	 ********************************************************************************/
	@Override
	public void updateSuccess(String taskid, String json) {
	}
	@Override
	public void updateResponseError(String taskid, String rspdesc) {
		// Ignores taskid and rspdesc, so every failed request shows the same no_net text.
		// updateSuccess above is an empty default.
		showToast(getString(R.string.no_net));
	}

}
