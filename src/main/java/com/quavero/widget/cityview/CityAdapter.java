/*
 * Binds each hot-city entry of the city-list response to an item_hot_city row, setting its
 * TextView to the entry's areaName read through nameValuePairs.
 */
package com.quavero.widget.cityview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespCityList;

/**
 * 热门城市
 */
public class CityAdapter extends BaseAdapter<RespCityList.Values> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_hot_city;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tv = (TextView) get(view, R.id.tv_hot_city);
        tv.setText(getItem(position).nameValuePairs.areaName);
    }
}
