/*
 * Fills each help row with the record's title and content. The two TextView fields are overwritten
 * on every bind, so between calls they refer only to the views of the last bound row.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespCzList;

public class CustomerServiceAdapter extends BaseAdapter<RespCzList.Values> {

    private TextView mTitleTV, mContentTV;

    public CustomerServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_customer_service;
    }

    @Override
    public void onInitView(View view, int position) {
        mTitleTV = (TextView) get(view, R.id.tv_title);
        mContentTV = (TextView) get(view, R.id.tv_content);

        RespCzList.Values data = getItem(position);
        mTitleTV.setText(data.nameValuePairs.title);
        mContentTV.setText(data.nameValuePairs.content);
    }
}
