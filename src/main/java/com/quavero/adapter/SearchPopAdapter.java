/*
 * Fills a filter popup list with the name of each CitySortModel, one TextView per row.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.widget.cityview.CitySortModel;

public class SearchPopAdapter extends BaseAdapter<CitySortModel> {
	private TextView mTV;

	public SearchPopAdapter(Context context) {
		super(context);
	}

	@Override
	public int getContentView() {
		return R.layout.item_filter;
	}

	@Override
	public void onInitView(View view, int position) {
		mTV = (TextView) get(view, R.id.filter_tv);
		CitySortModel data = getItem(position);
		mTV.setText(data.getName());
	}
}
