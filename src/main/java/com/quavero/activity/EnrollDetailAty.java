/*
 * Shows one sign-up record fetched from the server and lets the user delete it. initData reads the
 * record id and a type from the launching Intent, shows a loading dialog and posts either a
 * details request or a job-details request. Each HttpManager post returns a task id, kept in a
 * field so updateSuccess can tell which reply arrived. A successful details reply goes to
 * refreshData, which fills the views and shows or hides rows by orderType, status, bmType and the
 * entry and leave times. The button posts a delete request; on success it posts a FinishAtyEvent
 * on the default EventBus and closes the screen.
 */
package com.quavero.activity;

import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.DateUtil;
import com.quavero.model.eventbus.FinishAtyEvent;
import com.quavero.model.response.RespZpapplydelet;
import com.quavero.model.response.RespZpapplydetails;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 报名详情
 */
public class EnrollDetailAty extends OOBaseAppCompatActivity {

    private TextView tv_title;
    /**
     * Value is sent as the "id" parameter of every request this screen makes, including the
     * delete.
     */
    public static final String KEY_ID = "KEY_ID";   //传入id
    public static final String KEY_BM = "KEY_BM";   //报名的
    public static final String KEY_LR = "KEY_LR";   //录入的
    /**
     * Only compared with KEY_BM in initData: that value picks the details request, and any other
     * value, including a missing extra, picks the job-details request.
     */
    public static final String KEY_TYPE = "KEY_TYPE";   //传入type
    private String mId;
    private String mType;

    /**
     * Task ids returned by requestPost; updateSuccess compares the callback's taskid with each one
     * to route the reply. Each stays null until its request is sent.
     */
    private String idZpapplydetails;
    private String idJobdetails;
    private String idZpapplydelet;

    @Override
    protected int layoutId() {
        return R.layout.aty_enroll_detail;
    }

    @Override
    protected void initView() {
        findViewById(R.id.view_block).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("报名详情");
        // The button deletes the record shown, through onClick and reqZpapplydelet.
        findViewById(R.id.btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra(KEY_ID);
        mType = getIntent().getStringExtra(KEY_TYPE);
        // Closed again by cancelLoadDialog in both updateSuccess and updateResponseError, so every
        // request path needs one of those callbacks.
        showLoadDialog();
        // The constant is on the left, so a null type extra falls through to the else branch
        // instead of throwing.
        if (KEY_BM.equals(mType)){
            reqZpapplydetails(mId);
        }else {
            reqJobdetails(mId);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn:
                // The delete reuses mId, the same id used to load the details.
                showLoadDialog();
                reqZpapplydelet(mId);
                break;
        }
    }


    /**
     * Writes every field of a details reply into the layout; it runs only for a "0000" reply to
     * the details request.
     */
    private void refreshData(RespZpapplydetails.NameValuePairs2 data) {

        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        TextView tv_company = (TextView) findViewById(R.id.tv_company);
        TextView tv_reward = (TextView) findViewById(R.id.tv_reward);
        TextView tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        TextView tv_job = (TextView) findViewById(R.id.tv_job);
        TextView tv_pay = (TextView) findViewById(R.id.tv_pay);
        TextView tv_need_people_value = (TextView) findViewById(R.id.tv_need_people_value);
        TextView tv_get_people_value = (TextView) findViewById(R.id.tv_get_people_value);
        TextView tv_deadline_value = (TextView) findViewById(R.id.tv_deadline_value);
        TextView tv_remain_time_value = (TextView) findViewById(R.id.tv_remain_time_value);
        TextView toward_tv = (TextView) findViewById(R.id.toward_tv);
        TextView tv_person_name_value = (TextView) findViewById(R.id.tv_person_name_value);
        TextView tv_person_sex_value = (TextView) findViewById(R.id.tv_person_sex_value);
        TextView tv_person_nation_value = (TextView) findViewById(R.id.tv_person_nation_value);
        TextView tv_ic_card_value = (TextView) findViewById(R.id.tv_ic_card_value);
        TextView tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);
        TextView tv_remark_value = (TextView) findViewById(R.id.tv_remark_value);
        TextView tv_expect_date = (TextView) findViewById(R.id.tv_expect_date);
        TextView tv_expect_date_value = (TextView) findViewById(R.id.tv_expect_date_value);

        TextView tv_right_date = (TextView) findViewById(R.id.tv_right_date);
        TextView tv_right_date_value = (TextView) findViewById(R.id.tv_right_date_value);
        TextView tv_right_date_act = (TextView) findViewById(R.id.tv_right_date_act);
        TextView tv_right_date_act_value = (TextView) findViewById(R.id.tv_right_date_act_value);
        TextView tv_right_date_lz = (TextView) findViewById(R.id.tv_right_date_lz);
        TextView tv_right_date_lz_value = (TextView) findViewById(R.id.tv_right_date_lz_value);

        TextView tv_need_people = (TextView) findViewById(R.id.tv_need_people);

        // Picks job wording or school wording for the labels; any orderType other than "0",
        // including null, gets the school wording.
        if ("0".equals(data.orderType)){

            tv_right_date.setText("入职情况：");
            tv_need_people.setText("需求人数:");
        }else {

            tv_right_date.setText("入学情况：");
            tv_need_people.setText("招生人数:");

        }

        // Statuses "0", "1" and "2" hide the status row, "3" or "4" show it, and any other value,
        // including null, lands in the last branch with leave or drop-out wording. The leave-date
        // label's visibility set here is overwritten later by the lzTime check.
        if ("0".equals(data.status)){

            tv_status.setText("待审核");
            // The row text is set even though the next lines hide it.
            tv_right_date_value.setText("待审核");

            tv_right_date.setVisibility(View.GONE);
            tv_right_date_value.setVisibility(View.GONE);
            tv_right_date_lz.setVisibility(View.GONE);

        }else if ("1".equals(data.status)){
            tv_status.setText("已通过");
            tv_right_date_value.setText("已通过");

            tv_right_date.setVisibility(View.GONE);
            tv_right_date_value.setVisibility(View.GONE);
            tv_right_date_lz.setVisibility(View.GONE);

        }
        else if ("2".equals(data.status)){
            tv_status.setText("不通过");
            tv_right_date_value.setText("不通过");

            tv_right_date.setVisibility(View.GONE);
            tv_right_date_value.setVisibility(View.GONE);
            tv_right_date_lz.setVisibility(View.GONE);

        }else if ("3".equals(data.status)||"4".equals(data.status)){

            if ("0".equals(data.orderType)) {
                tv_status.setText("已入职");
                tv_right_date_value.setText("已入职");
            } else {
                tv_status.setText("已培训");
                tv_right_date_value.setText("已培训");
            }

            tv_right_date.setVisibility(View.VISIBLE);
            tv_right_date_value.setVisibility(View.VISIBLE);
            tv_right_date_lz.setVisibility(View.GONE);

        }else {

            if ("0".equals(data.orderType)) {
                tv_status.setText("已离职");
                tv_right_date_value.setText("已离职");
            } else {
                tv_status.setText("已退学");
                tv_right_date_value.setText("已退学");
            }

            tv_right_date.setVisibility(View.VISIBLE);
            tv_right_date_value.setVisibility(View.VISIBLE);
            tv_right_date_lz.setVisibility(View.VISIBLE);

        }


        if ("0".equals(data.orderType)) {   //orderType  0招聘工作  1 学校

            tv_job.setText(data.zwName);
            // gzType 0 shows a range, for example moneyMin 3000 and moneyMax 5000 give " 薪资:
            // 3000元-5000元"; any other gzType shows the hourly rate.
            if (data.gzType==0) {
                tv_pay.setText(" 薪资: " + data.moneyMin + "元-" + data.moneyMax + "元");
            }else {
                tv_pay.setText("薪资: "+ data.moneyZerohour + "元/小时");
            }
        } else {
            tv_pay.setText("学费: " + data.tuitionFee + "元");
            tv_job.setText(data.zyDes);
        }

        tv_company.setText(data.groupName);//商家

        tv_reward.setText("奖金 ¥" + data.jjMoney + "元/人");

        tv_company_address.setText(data.groupAddres);
        tv_need_people_value.setText(data.needNum + "人");
        tv_get_people_value.setText(data.bmNum + "人");

        // Keeps only the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes
        // "yyyy-MM-dd"; a null endTime shows an empty string.
        tv_deadline_value.setText(data.endTime == null ? "" : data.endTime.split(" ")[0]);


        if (data.endTime != null) {
            // When endTime is null this view keeps whatever text the layout gave it.
            tv_remain_time_value.setText(DateUtil.getDistanceTime(DateUtil.getCurrentTime(), data.endTime));
        }

        toward_tv.setText(data.jjDes);

        tv_person_name_value.setText(data.name);
        // Only "1" shows male; any other value, null included, shows female.
        if ("1".equals(data.sex)){
            tv_person_sex_value.setText("男");
        }
        else {
            tv_person_sex_value.setText("女");
        }
        tv_person_nation_value.setText(data.nationName);
        // Keeps the first 3 characters, adds 9 asterisks, then appends from index 15 on; an
        // 18-character number shows 3 + 9 + 3 = 15 characters. Values of 15 characters or fewer
        // are shown unmasked.
        if (data.idCard.length()>15) {
            tv_ic_card_value.setText(data.idCard.substring(0, 3)+"*********"+data.idCard.substring(15, data.idCard.length()));
        }else {
            tv_ic_card_value.setText(data.idCard);

        }

        // Keeps the first 3 characters, adds 5 asterisks and appends from index 8; for an 11-digit
        // number characters 3 to 7 are hidden and the last 3 shown.
        tv_phone_value.setText(data.phone.substring(0, 3) + "*****" + data.phone.substring(8, data.phone.length()));

        tv_remark_value.setText(data.des);

        if ("0".equals(data.orderType)){ //orderType  0招聘工作
            tv_expect_date.setText("预计面试时间：");
        }
        else {
            tv_expect_date.setText("预计入学时间：");
        }

        tv_expect_date_value.setText(data.reportTime);

        // bmType "1" hides the job detail and bonus blocks; there is no else, so other values keep
        // the layout's visibility.
        if ("1".equals(data.bmType)){


            findViewById(R.id.job_detail_rl).setVisibility(View.GONE);
            findViewById(R.id.jj_ll).setVisibility(View.GONE);

        }


        // A null or empty rzTime hides the actual-date row; otherwise the label follows orderType.
        if (data.rzTime!=null&&!"".equals(data.rzTime)){  //实际入职时间

            if ("0".equals(data.orderType)){
                tv_right_date_act.setText("入职时间：");
            }
            else {
                tv_right_date_act.setText("实际入学时间：");
            }

            tv_right_date_act_value.setText(data.rzTime);

            findViewById(R.id.tv_right_date_act).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_right_date_act_value).setVisibility(View.VISIBLE);

        }else {

            findViewById(R.id.tv_right_date_act).setVisibility(View.GONE);
            findViewById(R.id.tv_right_date_act_value).setVisibility(View.GONE);
        }


        // This block alone decides the final visibility of the leave-date label, whatever the
        // status branch set above.
        if (data.lzTime!=null&&!"".equals(data.lzTime)){ //离职时间

            if ("0".equals(data.orderType)){
                tv_right_date_lz.setText("离职时间：");
            }
            else {
                tv_right_date_lz.setText("退学时间：");
            }

            tv_right_date_lz_value.setText(data.lzTime);

            findViewById(R.id.tv_right_date_lz).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_right_date_lz_value).setVisibility(View.VISIBLE);

        }else {

            findViewById(R.id.tv_right_date_lz).setVisibility(View.GONE);
            findViewById(R.id.tv_right_date_lz_value).setVisibility(View.GONE);
        }

    }



    /**
     * Posts the id to /user/zpapplydetails; the reply comes back through updateSuccess under
     * idZpapplydetails.
     */
    private void reqZpapplydetails(String id){

        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/zpapplydetails");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request.setParams(params);

        idZpapplydetails = HttpManager.getInstance().requestPost(request, this);
    }


    /**
     * Posts the id to /user/jobdetails and records the task id in idJobdetails.
     */
    private void reqJobdetails(String id){

        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/jobdetails");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request.setParams(params);

        idJobdetails = HttpManager.getInstance().requestPost(request, this);
    }



    /**
     * Posts the id to /user/zpapplydelet; the reply is handled in the idZpapplydelet branch of
     * updateSuccess.
     */
    private void reqZpapplydelet(String id){

        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/zpapplydelet");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request.setParams(params);

        idZpapplydelet = HttpManager.getInstance().requestPost(request, this);
    }


    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // The dialog is closed for every reply, before routing by task id.
        cancelLoadDialog();


        if (taskid.equals(idZpapplydetails)){
            RespZpapplydetails data = JsonHelper.getObjFromJson(json, RespZpapplydetails.class);

            // "0000" fills the screen; "0103" opens LoginRegisterAty, shows the server message and
            // closes this screen; any other code only shows the message.
            if ("0000".equals(data.nameValuePairs.code)){
                refreshData(data.nameValuePairs.data.nameValuePairs);

            }else if ("0103".equals(data.nameValuePairs.code)) {    //	失败 重新登录

                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            }
            else {
                showToast(data.nameValuePairs.msg);
            }
        }
        else if (taskid.equals(idJobdetails))
        {
        }

        else if (taskid.equals(idZpapplydelet)){

            RespZpapplydelet data = JsonHelper.getObjFromJson(json, RespZpapplydelet.class);
            // For the delete, "0002" as well as "0103" sends the user to log in again.
            if ("0000".equals(data.nameValuePairs.code)){

                showToast("删除成功");
                // The event goes to whatever is subscribed on the default EventBus before this
                // screen finishes.
                EventBus.getDefault().post(new FinishAtyEvent());
                finish();

            }else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {    //	失败 重新登录

                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            }
            else {
                showToast(data.nameValuePairs.msg);
            }
        }

    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // On an error reply this screen only closes the loading dialog; any other handling is in
        // the superclass.
        cancelLoadDialog();

    }


}
