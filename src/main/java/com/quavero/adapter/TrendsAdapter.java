/*
 * Binds news rows from RespDtList.Values, showing title, description, a date and an image loaded
 * through ImageManager.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.ImageManager;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespDtList;

public class TrendsAdapter extends BaseAdapter<RespDtList.Values> {
	int mType;
	public TrendsAdapter(Context context) {
		super(context);
	}

	@Override
	public int getContentView() {
		return R.layout.item_main_trends;
	}

	@Override
	public void onInitView(View view, int position) {
		TextView tv_title = (TextView) get(view, R.id.tv_title);
		ImageView iv = (ImageView) get(view, R.id.iv);
		TextView tv_content = (TextView) get(view, R.id.tv_content);
		TextView tv_date = (TextView) get(view, R.id.tv_date);
		RespDtList.Values data = getItem(position);
		tv_title.setText(data.nameValuePairs.title);
		ImageManager.getInstance().displayImage(data.nameValuePairs.img, iv);
		tv_content.setText(data.nameValuePairs.des);
		// cTime must contain a space; only the text before the first space is shown as the date.
		tv_date.setText(data.nameValuePairs.cTime.substring(0,data.nameValuePairs.cTime.indexOf(" ")));
	}

}
