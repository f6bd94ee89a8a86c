package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespMoneyList;

/**
 * Lists bonus entries; the name line is set only when both name and phone exist.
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
        // When either is null the text is left untouched, so a recycled row can still show the
        // previous person.
        if (data.nameValuePairs.name != null && data.nameValuePairs.phone != null) {
            // The same mask as the enrollment list: first 3 characters, then from index 8 on;
            // shorter phones throw.
            tv_name.setText(data.nameValuePairs.name + " ("
                    + data.nameValuePairs.phone.substring(0, 3)
                    + "*****" + data.nameValuePairs.phone.substring(8, data.nameValuePairs.phone.length()) + ")");
        }
        tv_time.setText(data.nameValuePairs.upTime);
        tv_money.setText("￥" + data.nameValuePairs.money + "");
    }
}
