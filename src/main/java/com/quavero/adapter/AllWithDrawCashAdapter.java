/*
 * Shows one withdrawal record per row: the date view gets cTime as given, and the amount view gets
 * money after a full-width yen sign and a space. The two TextView fields are reassigned on every
 * bind, so they only point at the views of the most recently bound row.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespTxDataList;

public class AllWithDrawCashAdapter extends BaseAdapter<RespTxDataList.Values> {

    private TextView tv_date, tv_money_value;

    public AllWithDrawCashAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_all_withdraw_cash;
    }

    @Override
    public void onInitView(View view, int position) {
        tv_date = (TextView) get(view, R.id.tv_date);
        tv_money_value = (TextView) get(view, R.id.tv_money_value);

        RespTxDataList.Values data = getItem(position);
        tv_date.setText(data.nameValuePairs.cTime);
        tv_money_value.setText("￥ " + data.nameValuePairs.money);
    }
}
