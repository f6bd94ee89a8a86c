/*
 * Shows a row of tab labels and highlights the selected one. The SparseBooleanArray holds the
 * selection; setSelect clears it, marks one position and redraws, so at most one tab is
 * highlighted, and none is until setSelect is first called.
 */
package com.quavero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;

/**
 * 我的报名Tab Adapter 
 */
public class MyEnrollTabAdapter extends BaseAdapter<String> {
	private TextView tab_tv;
	private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();


	public MyEnrollTabAdapter(Context context) {
		super(context);
	}

	@Override
	public int getContentView() {
		return R.layout.item_my_eroll_tab;
	}

	@Override
	public void onInitView(View view, final int position) {
		tab_tv = (TextView) get(view, R.id.tab_tv);
		String data = getItem(position);
		tab_tv.setText(data);	
		// Positions absent from the array read as false, so only the position last passed to
		// setSelect gets white text on bg_tab_select; every other tab gets grey text, and
		// background resource 0 removes its background.
		if(mSparseBooleanArray.get(position, false)) {
			tab_tv.setTextColor(Color.parseColor("#ffffff"));
			tab_tv.setBackgroundResource(R.drawable.bg_tab_select);
		} else {
			tab_tv.setTextColor(Color.parseColor("#666666"));
			tab_tv.setBackgroundResource(0);
		}
	}
	
	/**
	 * 设置某项为true 未设置为false
	 * @param postion 
	 */
	public void setSelect(int postion) {
		mSparseBooleanArray.clear();
		mSparseBooleanArray.put(postion, true);
		// Rebinds every visible row so the old highlight is cleared and the new one drawn.
		notifyDataSetChanged();
	}

}
