/*
 * AppCompat base activity that nests each subclass layout in the shared base_activity frame and
 * adds fragment switching to the loading dialog and background helpers. onCreate installs the
 * frame, marks the activity live, makes the container transparent and registers with
 * ActivityManager before calling setContentView(layoutId()). Both setContentView overloads go
 * through the private initView(View), which adds the view to the body frame, builds a new
 * LoadingDialog and runs initView() then initData(). switchFrag stores the tags of fragments it
 * adds in mFragList, so later switches can hide them and removeALlFrag can remove them. Subclasses
 * must supply onClick, since View.OnClickListener is declared here but not implemented.
 */
package com.quavaren.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quavaren.R;
import com.quavaren.net.IRespondObserver;
import com.quavaren.utils.ToastUtil;
import com.quavaren.view.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * AppCompatActivity基类
 * 
 */
public abstract class OOBaseAppCompatActivity extends AppCompatActivity implements IRespondObserver,View.OnClickListener {
	private RelativeLayout mBaseContainer;
	private boolean mDestroyed=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.base_activity);
		mDestroyed=false;
		mBaseContainer = (RelativeLayout) findViewById(R.id.base_activity);
		// #00ffffff has alpha 00, so the container is fully transparent and whatever lies behind
		// it shows through.
		mBaseContainer.setBackgroundColor(Color.parseColor("#00ffffff"));
		ActivityManager.getInstance().addActivity(this);
		if(layoutId()>0){
			// Skipped when layoutId() is zero or less; then no dialog is created and the hooks run
			// only if the subclass calls setContentView itself.
			setContentView(layoutId());// 首先调用其子类的setContentView方法
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		View view = inflate(layoutResID);
		initView(view);
	}

	@Override
	public void setContentView(View view) {
		// Both overloads reach the same setup, so either one triggers the hooks. Each further call
		// adds another view at index 0 and replaces the dialog with a new one.
		initView(view);
	}
	
	private void initView(View view){
		FrameLayout flBody = (FrameLayout) findViewById(R.id.base_activity_fl_body);
		flBody.addView(view, 0);
		mLoadingDialog = new LoadingDialog(this);
		initView();
		initData();
	}
	
	private FragmentManager mManager;
	/**
	 * Tags of fragments added through switchFrag; a fragment added any other way is never hidden
	 * or removed by these helpers.
	 */
	private ArrayList<String> mFragList = new ArrayList<String>();
	/**
	 * 替换Frag
	 */
	public final void replace(int layout, Fragment fragment) {
		if(!mDestroyed){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The same toString() value serves as tag and back-stack name. commitAllowingStateLoss
			// lets the change go through even after state is saved, though then it may not be
			// restored.
			ft.replace(layout, fragment, fragment.toString());
			ft.addToBackStack(fragment.toString());
			ft.commitAllowingStateLoss();
		}
	}
	
	/**
	 * remove所有Frag
	 */
	protected void removeALlFrag(){
		if(!mDestroyed){
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			for (int i = 0; i < mFragList.size(); i++) {
				Fragment frag = getSupportFragmentManager().findFragmentByTag(mFragList.get(i));
				if (frag != null) {
					ft.remove(frag);
				}
			}
			ft.commitAllowingStateLoss();
			// The list is cleared even for tags whose fragment was no longer found.
			mFragList.clear();
		}
	}

	/**
	 * 切换Frag
	 */
	public final void switchFrag(int layout, Fragment fragment) {
		if(!mDestroyed){
			// The default key is the decimal hashCode, e.g. a hashCode of 12345 gives the key
			// "12345".
			switchFrag(layout, fragment, "" + fragment.hashCode());
		}
	}

	
	/**
	 * 切换Frag
	 */
	public final void switchFrag(int layout, Fragment fragment, String key) {
		if(!mDestroyed){
			mManager = getSupportFragmentManager();
			FragmentTransaction ft = mManager.beginTransaction();
			// Every tracked fragment is hidden first, the target included if it is tracked. A hide
			// followed by a show in the same transaction leaves the target visible.
			for (int i = 0; i < mFragList.size(); i++) {
				if (mManager.findFragmentByTag(mFragList.get(i)) != null) {
					ft.hide(mManager.findFragmentByTag(mFragList.get(i)));
				}
			}
			// An already-added fragment is only shown, and its key is not recorded again.
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(layout, fragment, key);
				mFragList.add(key);
			}
			ft.commitAllowingStateLoss();
		}
	}
	
	
	public void setBackgroundResource(int resId) {
		mBaseContainer.setBackgroundResource(resId);
	}

	public void setBackgroundColor(String color) {
		mBaseContainer.setBackgroundColor(Color.parseColor(color));
	}

	
	private LoadingDialog mLoadingDialog;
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
			mLoadingDialog.hide();
		}
	}

	
	/********************************************************************************
	 *  辅助方法统一整理
	 ********************************************************************************/
	protected final View inflate(int layoutResID) {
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
		// The flag is raised first, so dialog and fragment helpers become no-ops during and after
		// teardown.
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
		// Every failure shows the same no_net toast, whatever taskid or rspdesc say.
		showToast(getString(R.string.no_net));
	}

}
