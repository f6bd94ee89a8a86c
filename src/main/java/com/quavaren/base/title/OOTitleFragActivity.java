/*
 * Fragment-capable titled base screen: both setContentView overloads find the title bar views in
 * the new layout, show the bar, then call the subclass's initTitle hook.
 */
package com.quavaren.base.title;

import android.view.View;

import com.quavaren.base.OOBaseFragActivity;

public abstract class OOTitleFragActivity extends OOBaseFragActivity {

	/**
	 * 标题栏帮助类
	 */
	private TitleHelper mTitleHelper;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after super so the lookups see the inflated layout; each call replaces any earlier
		// helper with a new one.
		initTitleHelper();
		initTitle();
	}

	/**
	 * 设置自定义的布局文件
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initTitleHelper();
		initTitle();
	}

	public TitleHelper getTitleHelper() {
		if (mTitleHelper == null) {
			// Lazily builds the helper if no setContentView call has done so yet.
			initTitleHelper();
		}
		return mTitleHelper;
	}

	/**
	 * 初始化标题帮助类
	 */
	private void initTitleHelper() {
		mTitleHelper = new TitleHelper(this);
		mTitleHelper.showTitleLayout();
	}

	/**
	 * 设置标题文字
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		mTitleHelper.setTitle(title);
	}

	/**
	 * 初始化抽象标题类
	 */
	protected abstract void initTitle();
}
