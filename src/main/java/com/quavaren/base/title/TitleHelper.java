/*
 * Wraps a screen's title bar: the constructor finds the left and right icon and text buttons and
 * the title text by fixed ids, and each side is then switched between its icon and text form by
 * making one visible and the other GONE. Callers build it only after the activity's layout, which
 * must include those ids, is set; every method then works on the cached views, while the bar
 * itself is looked up by id on each show or hide call.
 */
package com.quavaren.base.title;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavaren.R;

/**
 * 标题栏帮助类,简化Activity对标题栏的操作
 */
public class TitleHelper {

	/**
	 * 所在的有标题的Activity
	 */
	private Activity mActivity;

	/**
	 * Each side has a text button and an icon button sharing one slot; every method here leaves at
	 * most one of a pair visible.
	 */
	private TextView mLeftTV;
	private TextView mTitleTV;
	private TextView mRightTV;
	private ImageButton mLeftIB;
	private ImageButton mRightIB;

	/**
	 * 构造函数,简化对标题栏的初始化
	 * 
	 * @param activity
	 *            所在的有标题的Activity
	 */
	public TitleHelper(Activity activity) {
		this.mActivity = activity;
		this.initView();
	}

	/**
	 * 初始化控件，强制要求使用base_title_layout_xml文件
	 */
	private void initView() {
		// The casts assume the layout binds these ids to these widget types; a missing id gives
		// null and the setVisibility calls below throw.
		mLeftIB = (ImageButton) mActivity.findViewById(R.id.base_title_left_ib);
		mLeftTV = (TextView) mActivity.findViewById(R.id.base_title_left_tv);
		mTitleTV = (TextView) mActivity.findViewById(R.id.base_title_tv);
		mRightIB = (ImageButton) mActivity.findViewById(R.id.base_title_right_ib);
		mRightTV = (TextView) mActivity.findViewById(R.id.base_title_right_tv);

		// Default state: only the left icon button shows, and the right side stays hidden until a
		// setter picks text or icon.
		mLeftIB.setVisibility(View.VISIBLE);
		mLeftTV.setVisibility(View.GONE);
		mRightIB.setVisibility(View.GONE);
		mRightTV.setVisibility(View.GONE);
	}

	/**
	 * 设置标题名
	 * 
	 * @param title
	 *            标题名
	 */
	public void setTitle(String title) {
		mTitleTV.setText(title);
	}

	/**
	 * 设置标题名
	 * 
	 * @param titleResId
	 *            标题名资源ID
	 */
	public void setTitle(int titleResId) {
		// Resolves the string resource through the activity, then delegates to the String
		// overload.
		this.setTitle(mActivity.getString(titleResId));
	}

	/**
	 * 设置左边按钮为图标按钮
	 * 
	 * @param listener
	 *            按钮监听回调方法
	 */
	public void setOnLeftBtnClickListener(View.OnClickListener listener) {
		mLeftTV.setVisibility(View.GONE);
		mLeftIB.setVisibility(View.VISIBLE);
		// Always resets the image to the back drawable, replacing any icon set earlier.
		mLeftIB.setImageResource(R.drawable.back);
		mLeftIB.setOnClickListener(listener);
	}

	/**
	 * 设置左边按钮为文字按钮
	 * 
	 * @param leftBtnTxt
	 *            左边按钮文字
	 * @param listener
	 *            按钮监听回调方法
	 */
	public void setOnLeftBtnClickListener(String leftBtnTxt, View.OnClickListener listener) {
		mLeftTV.setVisibility(View.VISIBLE);
		mLeftIB.setVisibility(View.GONE);
		mLeftTV.setText(leftBtnTxt);
		mLeftTV.setOnClickListener(listener);
	}
	
	/**
	 * 设置左边按钮为图标按钮
	 * 
	 * @param iconResId
	 *            左边按钮图标资源ID
	 * @param listener
	 *            按钮监听回调方法
	 */
	public void setOnLeftBtnClickListener(int iconResId, View.OnClickListener listener) {
		mLeftTV.setVisibility(View.GONE);
		mLeftIB.setVisibility(View.VISIBLE);
		mLeftIB.setImageResource(iconResId);
		mLeftIB.setOnClickListener(listener);
	}

	/**
	 * 设置右边按钮文字
	 * 
	 * @param rightBtnTxt
	 *            右边按钮文字
	 */
	public void setOnRightBtnText(String rightBtnTxt) {
		// Changes the text only; a listener set earlier on the text button stays attached.
		mRightTV.setVisibility(View.VISIBLE);
		mRightIB.setVisibility(View.GONE);
		mRightTV.setText(rightBtnTxt);
	}
	
	/**
	 * 获取右边按钮的内容
	 * 
	 * @return String
	 */
	public String getRightBtnText(){
		// Reading the text also switches the right side to its text button, so calling this while
		// the icon shows hides the icon.
		mRightTV.setVisibility(View.VISIBLE);
		mRightIB.setVisibility(View.GONE);
		// Trimmed, so surrounding spaces are dropped, e.g. " Save " returns "Save".
		return mRightTV.getText().toString().trim();
	}

	/**
	 * 设置右边按钮为文字按钮
	 * 
	 * @param rightBtnTxt
	 *            右边按钮文字
	 * @param listener
	 *            按钮监听回调方法
	 */
	public void setOnRightBtnClickListener(String rightBtnTxt, View.OnClickListener listener) {
		mRightTV.setVisibility(View.VISIBLE);
		mRightIB.setVisibility(View.GONE);
		mRightTV.setText(rightBtnTxt);
		mRightTV.setOnClickListener(listener);
	}

	/**
	 * 设置右边按钮为图标按钮
	 * 
	 * @param iconResId
	 *            右边按钮图标资源ID
	 * @param listener
	 *            按钮监听回调方法
	 */
	public void setOnRightBtnClickListener(int iconResId, View.OnClickListener listener) {
		mRightTV.setVisibility(View.GONE);
		mRightIB.setVisibility(View.VISIBLE);
		mRightIB.setImageResource(iconResId);
		mRightIB.setOnClickListener(listener);
	}

	/**
	 * 隐藏左边按钮（同时隐藏图标按钮和文字按钮）
	 */
	public void hideLeftBtn() {
		this.mLeftTV.setVisibility(View.GONE);
		this.mLeftIB.setVisibility(View.GONE);
	}

	/**
	 * 隐藏右边按钮（同时隐藏图标按钮和文字按钮）
	 */
	public void hideRightBtn() {
		this.mRightTV.setVisibility(View.GONE);
		this.mRightIB.setVisibility(View.GONE);
	}

	/**
	 * 只显示右边的文字按钮
	 */
	public void showRightTxtBtn() {
		this.mRightTV.setVisibility(View.VISIBLE);
		this.mRightIB.setVisibility(View.GONE);
	}

	/**
	 * 只显示右边的图标按钮,图标在setOnRightBtnClickListener的时候已经指定了
	 */
	public void showRightIconBtn() {
		// Shows whatever image and listener the icon button already has; none is set here.
		this.mRightTV.setVisibility(View.GONE);
		this.mRightIB.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏标题栏
	 */
	public void hideTitleLayout(){
		// Looked up on each call rather than cached, so the current layout must contain this id.
		mActivity.findViewById(R.id.base_title_layout_rl).setVisibility(View.GONE);
	}
	
	/**
	 * 显示标题栏
	 */
	public void showTitleLayout(){
		mActivity.findViewById(R.id.base_title_layout_rl).setVisibility(View.VISIBLE);
	}
}
