/*
 * Shows each filter option's name in item_filter. mTV is reassigned on every bind and only refers
 * to the last bound row's label.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.normal.FilterModel;

public class FilterAdapter extends BaseAdapter<FilterModel> {

    private TextView mTV;

    public FilterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_filter;
    }

    @Override
    public void onInitView(View view, int position) {
        mTV = (TextView) get(view, R.id.filter_tv);

        FilterModel data = getItem(position);
        mTV.setText(data.name);
    }
}
