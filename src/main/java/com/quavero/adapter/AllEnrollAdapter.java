/*
 * Binds one enrollment record to a row: the applicant's name with a masked phone, a colored status
 * label, company details, a job or training detail block, people counts and an optional deadline.
 * Most values come from the record's nameValuePairs, and orderType "0" selects the job wording
 * while any other value selects the training wording. The bind runs in a fixed order: texts are
 * filled first, then endTime decides whether the deadline views show, and bmType runs last and can
 * hide the whole detail block. Every visibility is set on both branches, so a reused row view
 * never keeps the state of an earlier bind.
 */
package com.quavero.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.BaseAdapter;
import com.quavaren.utils.DateUtil;
import com.quavero.model.response.RespZpapplylist;

public class AllEnrollAdapter extends BaseAdapter<RespZpapplylist.Values> {

    private String mOrderType = "";

    public AllEnrollAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_all_enroll;
    }

    @Override
    public void onInitView(View view, int position) {
        // All views are looked up again through the base class's get on every bind, so nothing
        // from an earlier position is held between calls.
        TextView tv_name = (TextView) get(view, R.id.tv_name);
        TextView tv_status = (TextView) get(view, R.id.tv_status);
        TextView tv_company = (TextView) get(view, R.id.tv_company);
        TextView tv_company_address = (TextView) get(view, R.id.tv_company_address);
        TextView tv_reward = (TextView) get(view, R.id.tv_reward);
        TextView tv_job = (TextView) get(view, R.id.tv_job);
        TextView tv_pay = (TextView) get(view, R.id.tv_pay);
        TextView tv_need_people = (TextView) get(view, R.id.tv_need_people);
        TextView tv_need_people_value = (TextView) get(view, R.id.tv_need_people_value);
        TextView tv_get_people_value = (TextView) get(view, R.id.tv_get_people_value);
        TextView tv_deadline_value = (TextView) get(view, R.id.tv_deadline_value);
        TextView tv_remain_time_value = (TextView) get(view, R.id.tv_remain_time_value);

        RespZpapplylist.Values data = getItem(position);
        // The mask keeps indices 0 to 2, puts five stars in place of indices 3 to 7, and keeps
        // index 8 onward. For example, 12345678901 becomes 123*****901.
        String phone = data.nameValuePairs.phone;
        tv_name.setText(data.nameValuePairs.name + " ("
                + phone.substring(0, 3) + "*****" + phone.substring(8, phone.length()) + ")");
        // Status "0" alone is drawn gray; every other matched status is blue. A status that
        // matches no branch, null included, sets neither the text nor the color.
        if ("0".equals(data.nameValuePairs.status)) {
            tv_status.setText("待审核");
            tv_status.setTextColor(getColor(R.color.gray_b6b6b6));
        } else if ("1".equals(data.nameValuePairs.status)) {
            tv_status.setText("已通过");
            tv_status.setTextColor(getColor(R.color.blue_3fc5f3));
        } else if ("2".equals(data.nameValuePairs.status)) {
            tv_status.setText("不通过");
            tv_status.setTextColor(getColor(R.color.blue_3fc5f3));
        } else if ("3".equals(data.nameValuePairs.status) || "4".equals(data.nameValuePairs.status)) {
            // Statuses "3" and "4" get the same label, and orderType picks between the job wording
            // and the training wording.
            if ("0".equals(data.nameValuePairs.orderType)) {
                tv_status.setText("已入职");
                tv_status.setTextColor(getColor(R.color.blue_3fc5f3));
            } else {
                tv_status.setText("已培训");

                tv_status.setTextColor(getColor(R.color.blue_3fc5f3));
            }
        } else if ("-1".equals(data.nameValuePairs.status)) {

            // Status "-1" also splits on orderType: the job wording for "0", the training wording
            // otherwise.
            if ("0".equals(data.nameValuePairs.orderType)) {
                tv_status.setText("已离职");
                tv_status.setTextColor(getColor(R.color.blue_3fc5f3));
            } else {
                tv_status.setText("已退学");
                tv_status.setTextColor(getColor(R.color.blue_3fc5f3));
            }
        }
        tv_company.setText(data.nameValuePairs.groupName);
        tv_company_address.setText(data.nameValuePairs.groupAddress);
        // For orderType "0", the job line shows zwName and the pay line shows salary. Any other
        // orderType shows zyDes and tuition in the same two views.
        if ("0".equals(data.nameValuePairs.orderType)) {
            tv_job.setText(data.nameValuePairs.zwName);
            // With gzType 0 the pay is a range; for example, moneyMin 3000 and moneyMax 5000 give
            // "3000元-5000元". Any other gzType shows the hourly rate from moneyZerohour.
            if (data.nameValuePairs.gzType == 0) {
                tv_pay.setText(" 薪资: " + data.nameValuePairs.moneyMin + "元-"
                        + data.nameValuePairs.moneyMax + "元");
            } else {
                tv_pay.setText("薪资: " + data.nameValuePairs.moneyZerohour + "元/小时");
            }
            // Only the caption changes with orderType; the value beside it is needNum in both
            // cases.
            tv_need_people.setText("需求人数:");
        } else {
            tv_pay.setText("学费: " + data.nameValuePairs.tuitionFee + "元");
            tv_job.setText(data.nameValuePairs.zyDes);
            tv_need_people.setText("招生人数:");
        }
        // The reward text is always filled here, even when the bmType check below hides it.
        tv_reward.setText("奖金 ¥" + data.nameValuePairs.jjMoney + "元/人");
        tv_need_people_value.setText(data.nameValuePairs.needNum + "人");
        tv_get_people_value.setText(data.nameValuePairs.bmNum + "人");
        // endTime is expected as date, a space, then time; the deadline shows the part before the
        // space, or all of it when there is no space.
        if (data.nameValuePairs.endTime != null) {
            tv_deadline_value.setText(data.nameValuePairs.endTime.split(" ")[0]);
            // The remaining time is the distance from DateUtil's current time to the full endTime
            // string, including the time part.
            tv_remain_time_value.setText(DateUtil.getDistanceTime(DateUtil.getCurrentTime(), data.nameValuePairs.endTime));
            // Each caption view and its value view are toggled together. INVISIBLE keeps their
            // space in the layout, unlike the GONE used for bmType "1".
            view.findViewById(R.id.tv_deadline).setVisibility(View.VISIBLE);
            tv_deadline_value.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_remain_time).setVisibility(View.VISIBLE);
            tv_remain_time_value.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_deadline).setVisibility(View.INVISIBLE);
            tv_deadline_value.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.tv_remain_time).setVisibility(View.INVISIBLE);
            tv_remain_time_value.setVisibility(View.INVISIBLE);
        }
        // With bmType "1" the whole detail block is collapsed with GONE. The else branch has to
        // make each view visible again, because a view collapsed by an earlier bind would
        // otherwise stay hidden.
        if ("1".equals(data.nameValuePairs.bmType)) {
            tv_reward.setVisibility(View.GONE);
            tv_job.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
            view.findViewById(R.id.tv_need_people).setVisibility(View.GONE);
            tv_need_people_value.setVisibility(View.GONE);
            view.findViewById(R.id.tv_get_people).setVisibility(View.GONE);
            tv_get_people_value.setVisibility(View.GONE);
            view.findViewById(R.id.tv_deadline).setVisibility(View.GONE);
            tv_deadline_value.setVisibility(View.GONE);
            view.findViewById(R.id.tv_remain_time).setVisibility(View.GONE);
            tv_remain_time_value.setVisibility(View.GONE);
        } else {
            tv_reward.setVisibility(View.VISIBLE);
            tv_job.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_need_people).setVisibility(View.VISIBLE);
            tv_need_people_value.setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_get_people).setVisibility(View.VISIBLE);
            tv_get_people_value.setVisibility(View.VISIBLE);
            if (data.nameValuePairs.endTime != null) {// without a deadline they stay hidden as set above
                view.findViewById(R.id.tv_deadline).setVisibility(View.VISIBLE);
                tv_deadline_value.setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_remain_time).setVisibility(View.VISIBLE);
                tv_remain_time_value.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * set order type
     *
     * @param orderType
     */
    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }
}
