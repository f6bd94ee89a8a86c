/*
 * Lists job seekers with their name, phone and remark. The mode fixed in the constructor decides
 * whether a status line and a payroll button appear. Only KET_NORMAL shows them, and then only for
 * some zpStatus values; every other mode hides both on every row.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavero.model.response.RespJobList;

public class JobHunterAdapter extends BaseAdapter<RespJobList.Values> {

    /**
     * Of these keys, only KET_NORMAL is compared in this adapter; any other mode string gets the
     * hidden layout.
     */
    public final static String KET_SELECT = "KET_SELECT";
    public final static String KET_NORMAL = "KET_NORMAL";
    public final static String KET_MODE = "KET_MODE";
    private String mMode;
    private TextView tv_name, tv_phone, tv_remark_value, tv_status, btn_payroll;

    public JobHunterAdapter(Context context, String mode) {
        super(context);
        mMode = mode;
    }

    @Override
    public int getContentView() {
        return R.layout.item_job_hunter;
    }

    @Override
    public void onInitView(View view, int position) {
        tv_name = (TextView) get(view, R.id.tv_name);
        tv_phone = (TextView) get(view, R.id.tv_phone);
        tv_remark_value = (TextView) get(view, R.id.tv_remark_value);
        tv_status = (TextView) get(view, R.id.tv_status);
        btn_payroll = (TextView) get(view, R.id.btn_payroll);

        RespJobList.Values data = getItem(position);
        tv_name.setText(data.nameValuePairs.name);
        tv_phone.setText(data.nameValuePairs.phone);
        tv_remark_value.setText(data.nameValuePairs.des);
        if (KET_NORMAL.equals(mMode)) {
            // zpStatus "3" or "4" shows the status text and the payroll button.
            if ("3".equals(data.nameValuePairs.zpStatus) || "4".equals(data.nameValuePairs.zpStatus)) {
                tv_status.setText("成功入职");
                tv_status.setVisibility(View.VISIBLE);
                btn_payroll.setVisibility(View.VISIBLE);
            } else if ("1".equals(data.nameValuePairs.zpStatus)) {
                // For example, day 5 gives "距入职还有5天". The button stays hidden for this status.
                tv_status.setText("距入职还有" + data.nameValuePairs.day + "天");
                tv_status.setVisibility(View.VISIBLE);
                btn_payroll.setVisibility(View.INVISIBLE);
            } else {
                // Any other zpStatus, null included, hides both views. INVISIBLE keeps their
                // space, so rows keep the same height.
                tv_status.setVisibility(View.INVISIBLE);
                btn_payroll.setVisibility(View.INVISIBLE);
            }
        } else {
            btn_payroll.setVisibility(View.INVISIBLE);
            tv_status.setVisibility(View.INVISIBLE);
        }
    }
}
