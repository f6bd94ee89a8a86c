package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespMoneyList;

/**
 * Lists bonus entries; the name line is set only when both name and phone exist, else it is empty.
 */
public class BonusRecordAdapter extends BaseAdapter<RespMoneyList.Values> {

    private TextView tv_name, tv_time, tv_money;

    public BonusRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_bonus_record;
    }

    @Override
    public void onInitView(View view, int position) {
        tv_name = (TextView) get(view, R.id.tv_name);
        tv_time = (TextView) get(view, R.id.tv_time);
        tv_money = (TextView) get(view, R.id.tv_money);

        RespMoneyList.Values data = getItem(position);
        // When either is null the name line is cleared, so a recycled row never shows the
        // previous person.
        if (data.nameValuePairs.name != null && data.nameValuePairs.phone != null) {
            // The same mask as the enrollment list: first 3 characters, then from index 8 on;
            // a shorter phone gets a star only for each character it has up to index 8.
            int end = Math.min(8, data.nameValuePairs.phone.length());
            tv_name.setText(data.nameValuePairs.name + " ("
                    + data.nameValuePairs.phone.substring(0, Math.min(3, end))
                    + "*****".substring(0, Math.max(0, end - 3)) + data.nameValuePairs.phone.substring(end) + ")");
        } else {
            tv_name.setText("");
        }
        tv_time.setText(data.nameValuePairs.upTime);
        tv_money.setText("￥" + data.nameValuePairs.money + "");
    }
}
