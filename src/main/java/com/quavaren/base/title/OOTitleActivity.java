/*
 * Base screen that, once a View is set as content, builds a TitleHelper over it, shows the title
 * bar, then calls the subclass's initTitle hook.
 */
package com.quavaren.base.title;

import android.view.View;

import com.quavaren.base.OOBaseActivity;

/*
 * 带手机标题的基础界面
 */
public abstract class OOTitleActivity extends OOBaseActivity {

	/**
	 * 标题栏帮助类
	 */
	private TitleHelper mTitleHelper;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * 设置自定义的布局文件
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// The helper is built first so initTitle can already use getTitleHelper or setTitle on the
		// found title views.
		initTitleHelper();
		initTitle();
	}

	public TitleHelper getTitleHelper() {
		if (mTitleHelper == null) {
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
		// Needs the helper to exist already, i.e. setContentView(View) or getTitleHelper has run;
		// until then mTitleHelper is null.
		mTitleHelper.setTitle(title);
	}

	/**
	 * 初始化抽象标题类
	 */
	protected abstract void initTitle();

}
