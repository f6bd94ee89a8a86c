/*
 * Drives one Android form screen for creating, editing or submitting a sign-up for a job hunter or
 * a learner, with its behaviour chosen by a mode string from the launching Intent. initView reads
 * the mode and id, relabels the form, shows or hides rows and may prefill from the logged-in
 * profile or a fetched record. onClick checks the form and sends one of several POST requests
 * through HttpManager, keeping the task id each call returns. updateSuccess matches that id to
 * parse the JSON reply and then chains the next request, fills pickers or finishes.
 */
package com.quavero.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.jalberia.R;
import com.model.UserInfo;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.FileUtil;
import com.quavaren.utils.LogUtil;
import com.quavaren.utils.ShareUtil;
import com.quavaren.view.NoScrollGridView;
import com.quavero.adapter.PayrollAdapter;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.SelectJobHunterEvent;
import com.quavero.model.request.ReqUpdatejob;
import com.quavero.model.response.RespAddjob;
import com.quavero.model.response.RespDeletejob;
import com.quavero.model.response.RespGroupList;
import com.quavero.model.response.RespJobdetails;
import com.quavero.model.response.RespNationList;
import com.quavero.model.response.RespParamsConfig;
import com.quavero.model.response.RespUpImage;
import com.quavero.model.response.RespUpdatejob;
import com.quavero.model.response.RespZpList;
import com.quavero.model.response.RespZpapply;
import com.quavero.model.response.RespZyList;
import com.quavero.util.AccountValidatorUtil;
import com.quavero.util.BitmapUtil;
import com.quavero.util.TakePicUtil;
import com.quavero.widget.BottomMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：添加或修改求职者、培训者
 */
public class AddJobHunterLearnerAty extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener {
    /*求职者*/
    public static final String KEY_LR_QZ = "KEY_LR_QZ";//录入求职者
    public static final String KEY_LR_QZ_DETAIL = "KEY_LR_QZ_DETAIL";//录入求职者详情
    public static final String KEY_BT_QZ = "KEY_BT_QZ";//帮TA求职报名
    /**
     * Its value differs from the constant's name, so callers must pass this constant rather than a
     * string built from the name, or no mode branch will match.
     */
    public static final String KEY_ZJ_QZ = "KEY_ZJ_QZZ";//自己求职报名
    public static final String KEY_INDEX_QZ = "KEY_INDEX_QZ";//求职报名
    /*培训者*/
    public static final String KEY_LR_QX = "KEY_LR_QX";//录入培训者
    public static final String KEY_LR_QX_DETAIL = "KEY_LR_QX_DETAIL";//录入培训者详情
    public static final String KEY_BT_QX = "KEY_BT_QX";//帮TA培训报名
    public static final String KEY_ZJ_QX = "KEY_ZJ_QX";//自己培训报名
    public static final String KEY_INDEX_QX = "KEY_INDEX_QX";//培训报名
    /*经纪人*/
    public static final String KEY_INDEX_JJR = "KEY_INDEX_JJR";//经纪人帮TA报名
    public static final String KEY_INDEX_PX = "KEY_INDEX_PX";//经纪人帮TA培训
    /*Intent参数*/
    public static final String KEY_MODE = "key_mode";
    /**
     * Intent extra read into mId. In the detail modes it is the record id used to fetch, delete
     * and update; in the ZJ and BT modes it is sent unchanged as groupOrderId.
     */
    public static final String KEY_ID = "key_id";
    /**
     * Every branch in initView, onClick, refreshSelectData and updateSuccess compares this with
     * the constants using equals. A missing or unknown mode matches none of them and leaves the
     * layout's default labels and visibility.
     */
    private String mMode;
    /**
     * Sent as mineMainId on sign-up. initView sets it to empty in the ZJ modes and to "1" in the
     * BT, JJR and PX modes. refreshSelectData then replaces it with the fetched record's id, so a
     * picked person's record id is what gets submitted.
     */
    private String mMineMainId = "";
    /**
     * Serves as both record id and target id. It starts from KEY_ID, and in the KEY_INDEX modes
     * the position or major pickers overwrite it with the id of the chosen mZpList entry, which
     * then goes out as groupOrderId.
     */
    private String mId;
    /**
     * Sent as the type parameter of reqZpapply. It is "0" in the ZJ, KEY_INDEX_QZ and KEY_INDEX_QX
     * modes and "1" in the BT, JJR and PX modes. The entry and detail modes leave it null and
     * never send it.
     */
    private String mType;
    /**
     * Last date chosen in the enter-time picker, as year-month-day. Submission reads the label
     * text, not this field.
     */
    private String mReportTime = "";
    /**
     * -1 means not chosen and stops the save. The sex picker stores 1 or 2, while prefill copies
     * whatever int the profile holds or whatever number the fetched record's string parses to.
     */
    private int mSex = -1;
    /**
     * Set by the nation picker through getNationID, or copied from the profile or a fetched
     * record. Null or empty stops the save with a toast.
     */
    private String mNationId;
    /**
     * Education id from getXlID. It stays null until the education picker is used and is sent as
     * it is.
     */
    private String mXl;
    /**
     * Graduation date as year-month-day from its picker. It stays empty until that picker is used;
     * refreshSelectData writes a fetched byTime only into the label.
     */
    private String mGraduationTime = "";
    /**
     * Group id resolved from the picked name by getGroupId and sent as groupId. While it is empty,
     * submission in the KEY_INDEX modes stops with a toast.
     */
    private String mGroupId = "";
    /**
     * Sent as zyId only by the KEY_INDEX_QX submission.
     */
    private String mZyId = "";

    /**
     * Image grid backed by mPayrollAdapter. refreshSelectData makes it visible only in detail
     * modes whose record has zpStatus "3" or "4", and its last cell is a blank entry that acts as
     * the add button.
     */
    private NoScrollGridView gv;
    private EditText edt_name_value;//姓名
    private TextView edt_sex_value;//性别
    private TextView edt_nation_value;//民族
    private EditText edt_ic_card_value;//身份证号
    private EditText edt_remark_value;//备注说明
    private EditText edt_phone_value;//手机号
    private EditText edt_qq_value;//qq
    private EditText edt_wx_value;//微信
    private EditText edt_email_value;//邮箱
    private TextView edt_education_value;//学历
    private EditText edt_graduate_value;//毕业学校
    private TextView edt_date_value;//毕业时间
    private EditText edt_address_value;//居住地址
    private EditText edt_skill_value;//技能特长
    private EditText edt_work_value;//工作经历
    private Button btn_save;
    private TextView tv_title;
    /**
     * Label of the enter_cq_ll row; the group picker writes the chosen groupName here.
     */
    private TextView enter_cq_tv;
    private TextView enter_zy_tv;
    /**
     * Label of the enter_zw_ll row; the pickers write the chosen zwName here.
     */
    private TextView enter_zw_tv;
    /**
     * Shows either a placeholder prompt or a picked date. Submission sends this text as
     * reportTime, and the wording of the placeholder also decides whether a date counts as chosen.
     */
    private TextView enter_time_tv;
    private List<String> mPayrollList = new ArrayList<>();

    /**
     * Every view id looked up in initView must exist in this layout; a missing id gives a null
     * view and fails on first use.
     */
    @Override
    protected int layoutId() {
        return R.layout.aty_add_job_hunter_learner;
    }

    @Override
    protected void initView() {
        // Registered first so a SelectJobHunterEvent posted by the person picker reaches
        // onEventMainThread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mId = getIntent().getStringExtra(KEY_ID);
        mMode = getIntent().getStringExtra(KEY_MODE);
        enter_time_tv = (TextView) findViewById(R.id.enter_time_tv);
        edt_name_value = (EditText) findViewById(R.id.edt_name_value);
        edt_sex_value = (TextView) findViewById(R.id.edt_sex_value);
        edt_nation_value = (TextView) findViewById(R.id.edt_nation_value);
        edt_ic_card_value = (EditText) findViewById(R.id.edt_ic_card_value);
        edt_remark_value = (EditText) findViewById(R.id.edt_remark_value);
        edt_phone_value = (EditText) findViewById(R.id.edt_phone_value);
        edt_qq_value = (EditText) findViewById(R.id.edt_qq_value);
        edt_wx_value = (EditText) findViewById(R.id.edt_wx_value);
        edt_email_value = (EditText) findViewById(R.id.edt_email_value);
        edt_education_value = (TextView) findViewById(R.id.edt_education_value);
        edt_graduate_value = (EditText) findViewById(R.id.edt_graduate_value);
        edt_date_value = (TextView) findViewById(R.id.edt_date_value);
        edt_address_value = (EditText) findViewById(R.id.edt_address_value);
        edt_skill_value = (EditText) findViewById(R.id.edt_skill_value);
        edt_work_value = (EditText) findViewById(R.id.edt_work_value);
        enter_cq_tv = (TextView) findViewById(R.id.enter_cq_tv);
        enter_zy_tv = (TextView) findViewById(R.id.enter_zy_tv);
        enter_zw_tv = (TextView) findViewById(R.id.enter_zw_tv);
        btn_save = (Button) findViewById(R.id.btn_save);
        gv = (NoScrollGridView) findViewById(R.id.gv);
        // The adapter is created before the mode branches because the jobdetails and upImage
        // replies, which the branches can trigger, write into it.
        mPayrollAdapter = new PayrollAdapter(this);
        gv.setAdapter(mPayrollAdapter);

        tv_title = (TextView) findViewById(R.id.tv_title);
        TextView enter_time_txt_tv = (TextView) findViewById(R.id.enter_time_txt_tv);
        TextView work_txt_tv = (TextView) findViewById(R.id.work_txt_tv);
        // Self sign-up for a job: shows the time row and hides the remark row and all three pick
        // rows. Prefill from the profile happens only when the nation list is already cached,
        // because getNationNameById needs it to turn nationId into a name.
        if (KEY_ZJ_QZ.equals(mMode)) {/*自己求职报名*/
            tv_title.setText("自己报名");
            enter_time_txt_tv.setText("面试时间");
            enter_time_tv.setText("预计面试时间");
            work_txt_tv.setText("工作经历");
            edt_work_value.setHint("请描述您的工作经历");
            btn_save.setText("提交");
            edt_address_value.setHint("请输入您的居住地址");
            edt_skill_value.setHint("请输入您的技能特长");
            edt_ic_card_value.setHint("请输入求职者身份证号");
            edt_phone_value.setHint("请输入求职者手机号");
            mType = "0";
            mMineMainId = "";
            // If the nation list is not cached yet, nothing is prefilled here; the nation-list
            // reply handler prefills again only for KEY_INDEX_QZ.
            if (QuaveRoApp.getInstance().isLogin() && QuaveRoApp.getInstance().getNationList() != null) {
                UserInfo userInfo = QuaveRoApp.getInstance().getUserInfo();
                edt_name_value.setText(userInfo.userName);
                // Profile sex 1 is shown as male and any other value as female. mSex copies the
                // raw value, so a profile value of 2 stays 2.
                if (1 == userInfo.sex) {
                    edt_sex_value.setText("男");
                } else {
                    edt_sex_value.setText("女");
                }
                mSex = userInfo.sex;
                if (QuaveRoApp.getInstance().getNationList() != null) {
                    edt_nation_value.setText(getNationNameById(userInfo.nationId));
                    mNationId = userInfo.nationId;
                }
                edt_ic_card_value.setText(userInfo.idCard);
                edt_phone_value.setText(userInfo.phone);
                // A verified profile (isVerify 1) disables editing and focus on the name and id
                // card fields and disables the phone field, so these prefilled values go out as
                // they are.
                if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                    edt_name_value.setEnabled(false);
                    edt_name_value.setFocusable(false);
                    edt_name_value.setFocusableInTouchMode(false);
                    edt_ic_card_value.setEnabled(false);
                    edt_ic_card_value.setFocusable(false);
                    edt_ic_card_value.setFocusableInTouchMode(false);
                    edt_phone_value.setEnabled(false);
                    edt_ic_card_value.setFocusable(false);
                    edt_ic_card_value.setFocusableInTouchMode(false);
                }
            }
            findViewById(R.id.enter_time_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.remark_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_cq_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
        } else if (KEY_ZJ_QX.equals(mMode)) {/*自己培训报名*/
            tv_title.setText("自己报名");
            enter_time_txt_tv.setText("入学时间");
            enter_time_tv.setText("预计入学的时间");
            work_txt_tv.setText("个人经历");
            edt_work_value.setHint("请描述您的个人经历");
            btn_save.setText("提交");
            edt_address_value.setHint("请输入您的居住地址");
            edt_skill_value.setHint("请输入您的技能特长");
            edt_ic_card_value.setHint("请输入培训者身份证号");
            edt_phone_value.setHint("请输入培训者手机号");
            mType = "0";
            mMineMainId = "";
            if (QuaveRoApp.getInstance().isLogin() && QuaveRoApp.getInstance().getNationList() != null) {
                UserInfo userInfo = QuaveRoApp.getInstance().getUserInfo();
                edt_name_value.setText(userInfo.userName);
                if (1 == userInfo.sex) {
                    edt_sex_value.setText("男");
                } else {
                    edt_sex_value.setText("女");
                }
                mSex = userInfo.sex;
                if (QuaveRoApp.getInstance().getNationList() != null) {
                    edt_nation_value.setText(getNationNameById(userInfo.nationId));
                    mNationId = userInfo.nationId;
                }
                edt_ic_card_value.setText(userInfo.idCard);
                edt_phone_value.setText(userInfo.phone);
                if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                    edt_name_value.setEnabled(false);
                    edt_name_value.setFocusable(false);
                    edt_name_value.setFocusableInTouchMode(false);
                    edt_ic_card_value.setEnabled(false);
                    edt_ic_card_value.setFocusable(false);
                    edt_ic_card_value.setFocusableInTouchMode(false);
                    edt_phone_value.setEnabled(false);
                    edt_ic_card_value.setFocusable(false);
                    edt_ic_card_value.setFocusableInTouchMode(false);
                }
            }
            findViewById(R.id.enter_time_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.remark_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_cq_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
        } else if (KEY_BT_QZ.equals(mMode)) {/*帮TA求职报名*/
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            tv_right.setVisibility(View.VISIBLE);
            tv_title.setText("经纪人帮Ta报名");
            tv_right.setText("选择求职者");
            enter_time_txt_tv.setText("面试时间");
            enter_time_tv.setText("预计面试时间");
            work_txt_tv.setText("工作经历");
            edt_work_value.setHint("请描述Ta的工作经历");
            btn_save.setText("帮Ta报名");
            edt_ic_card_value.setHint("请输入求职者身份证号");
            edt_phone_value.setHint("请输入求职者手机号");
            mType = "1";
            mMineMainId = "1";
            findViewById(R.id.enter_time_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.remark_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_cq_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
            tv_right.setOnClickListener(this);
        } else if (KEY_BT_QX.equals(mMode)) {/*帮TA培训报名*/
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            tv_right.setVisibility(View.VISIBLE);
            tv_title.setText("经纪人帮Ta报名");
            tv_right.setText("请选择培训者");
            enter_time_txt_tv.setText("入学时间");
            enter_time_tv.setText("预计入学的时间");
            work_txt_tv.setText("个人经历");
            edt_work_value.setHint("请描述Ta的个人经历");
            btn_save.setText("帮Ta报名");
            edt_ic_card_value.setHint("请输入培训者身份证号");
            edt_phone_value.setHint("请输入培训者手机号");
            mType = "1";
            mMineMainId = "1";
            findViewById(R.id.enter_time_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.remark_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_cq_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
            tv_right.setOnClickListener(this);
        } else if (KEY_LR_QZ.equals(mMode)) {/*录入求职者*/
            tv_title.setText("录入求职者");
            findViewById(R.id.enter_time_ll).setVisibility(View.GONE);
            findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_cq_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
            work_txt_tv.setText("工作经历");
            edt_work_value.setHint("请描述Ta的工作经历");
            edt_ic_card_value.setHint("请输入求职者身份证号");
            edt_phone_value.setHint("请输入求职者手机号");
            btn_save.setText("保存");
        } else if (KEY_LR_QX.equals(mMode)) {/*录入培训者*/
            tv_title.setText("录入培训者");
            findViewById(R.id.enter_time_ll).setVisibility(View.GONE);
            findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_cq_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
            edt_remark_value.setHint("请输入你的培训者,方便识别");
            work_txt_tv.setText("个人经历");
            edt_work_value.setHint("请描述Ta的个人经历");
            edt_ic_card_value.setHint("请输入培训者身份证号");
            edt_phone_value.setHint("请输入培训者手机号");
            btn_save.setText("保存");
        } else if (KEY_LR_QZ_DETAIL.equals(mMode)) {/*录入求职者详情*/
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("删除");
            tv_right.setOnClickListener(this);
            work_txt_tv.setText("工作经历");
            edt_work_value.setHint("请描述Ta的工作经历");
            btn_save.setText("保存");
            edt_ic_card_value.setHint("请输入求职者身份证号");
            edt_phone_value.setHint("请输入求职者手机号");
            if (QuaveRoApp.getInstance().getNationList() != null) {
                showLoadDialog();
                reqJobdetails(mId);
            }
            findViewById(R.id.enter_time_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_cq_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
        } else if (KEY_LR_QX_DETAIL.equals(mMode)) {/*录入培训者详情*/
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("删除");
            tv_right.setOnClickListener(this);
            work_txt_tv.setText("个人经历");
            edt_work_value.setHint("请描述Ta的个人经历");
            btn_save.setText("保存");
            edt_ic_card_value.setHint("请输入培训者身份证号");
            edt_phone_value.setHint("请输入培训者手机号");
            if (QuaveRoApp.getInstance().getNationList() != null) {
                showLoadDialog();
                reqJobdetails(mId);
            }
            findViewById(R.id.enter_time_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_cq_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
        } else if (KEY_INDEX_QZ.equals(mMode)) {/*求职报名*/
            tv_title.setText("求职报名");
            work_txt_tv.setText("工作经历");
            edt_work_value.setHint("请描述您的工作经历");
            btn_save.setText("提交");
            edt_address_value.setHint("请输入您的居住地址");
            edt_skill_value.setHint("请输入您的技能特长");
            edt_ic_card_value.setHint("请输入求职者身份证号");
            edt_phone_value.setHint("请输入求职者手机号");
            mType = "0";
            if (QuaveRoApp.getInstance().getNationList() != null) {
                showLoadDialog();
                reqYxGroupList("0", 0);
            }
            if (QuaveRoApp.getInstance().isLogin() && QuaveRoApp.getInstance().getNationList() != null) {
                UserInfo userInfo = QuaveRoApp.getInstance().getUserInfo();
                edt_name_value.setText(userInfo.userName);
                if (1 == userInfo.sex) {
                    edt_sex_value.setText("男");
                } else {
                    edt_sex_value.setText("女");
                }
                mSex = userInfo.sex;
                if (QuaveRoApp.getInstance().getNationList() != null) {
                    edt_nation_value.setText(getNationNameById(userInfo.nationId));
                    mNationId = userInfo.nationId;
                }
                edt_ic_card_value.setText(userInfo.idCard);
                edt_phone_value.setText(userInfo.phone);
                if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                    edt_name_value.setEnabled(false);
                    edt_name_value.setFocusable(false);
                    edt_name_value.setFocusableInTouchMode(false);
                    edt_ic_card_value.setEnabled(false);
                    edt_ic_card_value.setFocusable(false);
                    edt_ic_card_value.setFocusableInTouchMode(false);
                    edt_phone_value.setEnabled(false);
                    edt_ic_card_value.setFocusable(false);
                    edt_ic_card_value.setFocusableInTouchMode(false);
                }
            }
            findViewById(R.id.enter_cq_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.remark_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_cq_ll).setOnClickListener(this);
            findViewById(R.id.enter_zw_ll).setOnClickListener(this);
        } else if (KEY_INDEX_QX.equals(mMode)) {/*培训报名*/
            TextView enter_cq_txt_tv = (TextView) findViewById(R.id.enter_cq_txt_tv);
            tv_title.setText("培训报名");
            work_txt_tv.setText("个人经历");
            edt_work_value.setHint("请描述您的个人经历");
            enter_cq_txt_tv.setText("意向学校");
            enter_cq_tv.setText("请选择意向学校");
            enter_time_txt_tv.setText("入学时间");
            enter_time_tv.setText("预计入学时间");
            btn_save.setText("提交");
            edt_address_value.setHint("请输入您的居住地址");
            edt_skill_value.setHint("请输入您的技能特长");
            edt_ic_card_value.setHint("请输入培训者身份证号");
            edt_phone_value.setHint("请输入培训者手机号");
            mType = "0";
            if (QuaveRoApp.getInstance().getNationList() != null) {
                showLoadDialog();
                reqYxGroupList("1", 0);
            }
            if (QuaveRoApp.getInstance().isLogin() && QuaveRoApp.getInstance().getNationList() != null) {
                UserInfo userInfo = QuaveRoApp.getInstance().getUserInfo();
                edt_name_value.setText(userInfo.userName);
                if (1 == userInfo.sex) {
                    edt_sex_value.setText("男");
                } else {
                    edt_sex_value.setText("女");
                }
                mSex = userInfo.sex;
                if (QuaveRoApp.getInstance().getNationList() != null) {
                    edt_nation_value.setText(getNationNameById(userInfo.nationId));
                    mNationId = userInfo.nationId;
                }
                edt_ic_card_value.setText(userInfo.idCard);
                edt_phone_value.setText(userInfo.phone);
                if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                    edt_name_value.setEnabled(false);
                    edt_name_value.setFocusable(false);
                    edt_name_value.setFocusableInTouchMode(false);
                    edt_ic_card_value.setEnabled(false);
                    edt_ic_card_value.setFocusable(false);
                    edt_ic_card_value.setFocusableInTouchMode(false);
                    edt_phone_value.setEnabled(false);
                    edt_ic_card_value.setFocusable(false);
                    edt_ic_card_value.setFocusableInTouchMode(false);
                }
            }
            findViewById(R.id.enter_cq_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.remark_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_cq_ll).setOnClickListener(this);
            findViewById(R.id.enter_zy_ll).setOnClickListener(this);
        } else if (KEY_INDEX_JJR.equals(mMode)) {/*经纪人帮TA报名*/
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("选择求职者");
            tv_right.setOnClickListener(this);
            tv_title.setText("经纪人帮Ta报名");
            work_txt_tv.setText("工作经历");
            edt_work_value.setHint("请描述Ta的工作经历");
            btn_save.setText("帮Ta报名");
            edt_ic_card_value.setHint("请输入求职者身份证号");
            edt_phone_value.setHint("请输入求职者手机号");
            mType = "1";
            mMineMainId = "1";
            if (QuaveRoApp.getInstance().getNationList() != null) {
                showLoadDialog();
                reqYxGroupList("0", 0);
            }
            findViewById(R.id.enter_cq_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.GONE);
            findViewById(R.id.remark_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_cq_ll).setOnClickListener(this);
            findViewById(R.id.enter_zw_ll).setOnClickListener(this);
        } else if (KEY_INDEX_PX.equals(mMode)) {/*经纪人帮TA培训*/
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("请选择培训者");
            tv_right.setOnClickListener(this);
            TextView enter_cq_txt_tv = (TextView) findViewById(R.id.enter_cq_txt_tv);
            tv_title.setText("经纪人帮Ta报名");
            work_txt_tv.setText("个人经历");
            edt_work_value.setHint("请描述Ta的个人经历");
            btn_save.setText("帮Ta报名");
            work_txt_tv.setText("个人经历");
            enter_cq_txt_tv.setText("意向学校");
            enter_cq_tv.setText("请选择意向学校");
            enter_time_txt_tv.setText("入学时间");
            enter_time_tv.setText("预计入学时间");
            edt_ic_card_value.setHint("请输入培训者身份证号");
            edt_phone_value.setHint("请输入培训者手机号");
            mType = "1";
            mMineMainId = "1";
            if (QuaveRoApp.getInstance().getNationList() != null) {
                showLoadDialog();
                reqYxGroupList("1", 0);
            }

            findViewById(R.id.enter_cq_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_zy_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_zy_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.remark_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_zw_ll).setVisibility(View.GONE);
            findViewById(R.id.enter_cq_ll).setOnClickListener(this);
            findViewById(R.id.enter_zw_ll).setOnClickListener(this);
            findViewById(R.id.enter_zy_ll).setOnClickListener(this);
        }

        // These listeners are bound in every mode. Rows that a branch set to GONE take no touches,
        // so their pickers cannot open.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.enter_time_rl).setOnClickListener(this);
        findViewById(R.id.edt_sex_value).setOnClickListener(this);
        findViewById(R.id.edt_nation_value).setOnClickListener(this);
        findViewById(R.id.edt_education_value).setOnClickListener(this);
        findViewById(R.id.edt_date_value).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        gv.setOnItemClickListener(this);
    }

    /**
     * Loads the nation list only when the singleton has none. Its reply handler then runs the
     * steps that initView skipped for lack of it: the detail fetch, the KEY_INDEX_QZ prefill and
     * the group list.
     */
    @Override
    protected void initData() {
        if (QuaveRoApp.getInstance().getNationList() == null) {
            reqNationList();
        }
    }

    /**
     * Single dispatcher for the views given this listener in initView. Each case either opens a
     * picker that writes the state fields or validates the form and sends a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // All text is trimmed before checks, so whitespace-only input counts as empty, and
                // optional fields left blank go out as empty strings.
                String enterDate = enter_time_tv.getText().toString().trim();
                String name = edt_name_value.getText().toString().trim();
                edt_sex_value.getText().toString().trim();
                edt_nation_value.getText().toString().trim();
                String idCard = edt_ic_card_value.getText().toString().trim();
                String phone = edt_phone_value.getText().toString().trim();
                String qq = edt_qq_value.getText().toString().trim();
                String wechat = edt_wx_value.getText().toString().trim();
                String email = edt_email_value.getText().toString().trim();
                String school = edt_graduate_value.getText().toString().trim();
                String address = edt_address_value.getText().toString().trim();
                String skill = edt_skill_value.getText().toString().trim();
                String exe = edt_work_value.getText().toString().trim();
                // Checks run in this order and stop at the first failure, showing a toast: name,
                // sex, nation, id card present and exactly 18 characters, phone present and
                // exactly 11 characters, and the email format only when an email is given. For
                // example, a 17-character id card shows the wrong-id toast and nothing is sent.
                if ("".equals(name)) {
                    showToast("请输入姓名");
                } else if (mSex == -1) {
                    showToast("请选择性别");
                } else if (mNationId == null || "".equals(mNationId)) {
                    showToast("请输入民族");
                } else if ("".equals(idCard)) {
                    showToast("请输入身份证号");
                } else if (idCard.length() != 18) {
                    showToast("请输入正确的身份证号");
                } else if ("".equals(phone)) {
                    showToast("请输入手机号");
                } else if (phone.length() != 11) {
                    showToast("请输入正确的手机号");
                } else if (!"".equals(email) && !AccountValidatorUtil.isEmail(email)) {
                    showToast("请输入正确的邮箱");
                } else {
                    LogUtil.i("OO", "enterDate : " + enterDate);
                    // The ZJ and BT modes need a date. Empty text, or text still containing 时间 as
                    // the placeholder prompts do, shows a toast instead of sending. Job modes send
                    // the experience as exe and training modes send it as resume.
                    if (KEY_ZJ_QZ.equals(mMode)) {/*自己求职报名*/
                        if (!"".equals(enterDate) && !enterDate.contains("时间")) {
                            showLoadDialog();
                            // mId from the Intent goes out as groupOrderId. bmType is "0", and
                            // zyId, groupId and orderType are empty.
                            reqZpapply(mId, mType, enterDate, name, mSex + "", mNationId, idCard, phone, qq, wechat, email, mXl, school, mGraduationTime, address, skill, exe, "", mMineMainId, "", "0", "", "");
                        } else {
                            showToast("请选择面试时间");
                        }
                    } else if (KEY_ZJ_QX.equals(mMode)) {/*自己培训报名*/
                        if (!"".equals(enterDate) && !enterDate.contains("时间")) {
                            showLoadDialog();
                            reqZpapply(mId, mType, enterDate, name, mSex + "", mNationId, idCard, phone, qq, wechat, email, mXl, school, mGraduationTime, address, skill, "", exe, mMineMainId, "", "0", "", "");
                        } else {
                            showToast("请选择入学时间");
                        }
                    } else if (KEY_BT_QZ.equals(mMode)) {/*帮TA求职报名*/
                        if (!"".equals(enterDate) && !enterDate.contains("时间")) {
                            showLoadDialog();
                            reqZpapply(mId, mType, enterDate, name, mSex + "", mNationId, idCard, phone, qq, wechat, email, mXl, school, mGraduationTime, address, skill, exe, "", mMineMainId, "", "0", "", "");
                        } else {
                            showToast("请选择面试时间");
                        }
                    } else if (KEY_BT_QX.equals(mMode)) {/*帮TA培训报名*/
                        if (!"".equals(enterDate) && !enterDate.contains("时间")) {
                            showLoadDialog();
                            reqZpapply(mId, mType, enterDate, name, mSex + "", mNationId, idCard, phone, qq, wechat, email, mXl, school, mGraduationTime, address, skill, "", exe, mMineMainId, "", "0", "", "");
                        } else {
                            showToast("请选择入学时间");
                        }
                    } else if (KEY_LR_QZ.equals(mMode)) {/*录入求职者*/
                        // The remark is mandatory only in the entry and detail modes, the only
                        // modes where its row is visible.
                        String remark = edt_remark_value.getText().toString().trim();
                        if ("".equals(remark)) {
                            showToast("请输入备注");
                        } else {
                            showLoadDialog();
                            // Type "0" marks a job-hunter entry. The experience goes out as exe,
                            // and both image parameters are empty because a new entry has no
                            // uploaded photos.
                            reqAddjob(name, mSex + "", mNationId, idCard, phone, remark, qq, wechat, email, mXl, school, mGraduationTime, address, skill, exe, "", "0", "", "");
                        }
                    } else if (KEY_LR_QX.equals(mMode)) {/*录入培训者*/
                        String remark = edt_remark_value.getText().toString().trim();
                        if ("".equals(remark)) {
                            showToast("请输入备注");
                        } else {
                            showLoadDialog();
                            // Type "1" for a learner entry. The experience goes out as resume with
                            // exe empty, the reverse of the job entry above.
                            reqAddjob(name, mSex + "", mNationId, idCard, phone, remark, qq, wechat, email, mXl, school, mGraduationTime, address, skill, "", exe, "1", "", "");
                        }
                    } else if (KEY_LR_QZ_DETAIL.equals(mMode) || KEY_LR_QX_DETAIL.equals(mMode)) {/*录入求职者详情、录入培训者详情*/
                        String remark = edt_remark_value.getText().toString().trim();
                        if ("".equals(remark)) {
                            showToast("请输入备注");
                        } else {
                            // Collects the uploaded image URLs in adapter order. The blank add
                            // tile, always the last entry, is left out.
                            List<ReqUpdatejob.Images> images = new ArrayList<>();
                            for (int i = 0; i < mPayrollAdapter.getList().size(); i++) {
                                String imgUrl = mPayrollAdapter.getList().get(i).nameValuePairs.imgUrl;
                                //跳过末尾的空白添加项
                                if (!"".equals(imgUrl)) {
                                    ReqUpdatejob.Images image = new ReqUpdatejob.Images(imgUrl);
                                    images.add(image);
                                }
                            }
                            showLoadDialog();
                            boolean learner = KEY_LR_QX_DETAIL.equals(mMode);//培训者的个人经历作为 resume 送出
                            reqUpdatejob(mId, name, mSex + "", mNationId, idCard, phone, remark, qq, wechat, email, mXl, school, mGraduationTime, address, skill, learner ? "" : exe, learner ? exe : "", images);
                        }
                    } else if (KEY_INDEX_QZ.equals(mMode)) {/*求职报名*/
                        // Checks run in order: a group is required, then a position id in mId,
                        // then a date. mGroupId goes out as groupId with orderType "0", and the
                        // picked position id goes out as groupOrderId.
                        if ("".equals(mGroupId)) {
                            showToast("请选择意向厂企");
                        } else if ("".equals(mId) || mId == null) {
                            showToast("请选择意向职位");
                        } else if (!"".equals(enterDate) && !enterDate.contains("时间")) {
                            showLoadDialog();
                            reqZpapply(mId, mType, enterDate, name, mSex + "", mNationId, idCard, phone, qq, wechat, email,
                                    mXl, school, mGraduationTime, address, skill, exe, "", mMineMainId, "", "0", mGroupId, "0");
                        } else {
                            showToast("请选择面试时间");
                        }
                    } else if (KEY_INDEX_QX.equals(mMode)) {/*培训报名*/
                        // Same order as the job listing branch, but with school and major prompts.
                        // orderType is "1" and mZyId is sent as zyId.
                        if ("".equals(mGroupId)) {
                            showToast("请选择意向学校");
                        } else if ("".equals(mId) || mId == null) {
                            showToast("请选择意向专业");
                        } else if (!"".equals(enterDate) && !enterDate.contains("时间")) {
                            showLoadDialog();
                            reqZpapply(mId, mType, enterDate, name, mSex + "", mNationId, idCard, phone, qq, wechat, email,
                                    mXl, school, mGraduationTime, address, skill, exe, "", mMineMainId, mZyId, "0", mGroupId, "1");
                        } else {
                            showToast("请选择入学时间");
                        }
                    } else if (KEY_INDEX_JJR.equals(mMode)) {/*经纪人帮TA报名*/
                        // Agent job sign-up sends the same parameters as KEY_INDEX_QZ. mMineMainId
                        // is the picked person's record id, or "1" if no one was picked.
                        if ("".equals(mGroupId)) {
                            showToast("请选择意向厂企");
                        } else if ("".equals(mId) || mId == null) {
                            showToast("请选择意向职位");
                        } else if (!"".equals(enterDate) && !enterDate.contains("时间")) {
                            showLoadDialog();
                            reqZpapply(mId, mType, enterDate, name, mSex + "", mNationId, idCard, phone, qq, wechat, email,
                                    mXl, school, mGraduationTime, address, skill, exe, "", mMineMainId, "", "0", mGroupId, "0");
                        } else {
                            showToast("请选择面试时间");
                        }
                    } else if (KEY_INDEX_PX.equals(mMode)) {/*经纪人帮TA培训*/
                        // Agent training sign-up sends orderType "1" and an empty zyId, unlike
                        // KEY_INDEX_QX, which sends mZyId.
                        if ("".equals(mGroupId)) {
                            showToast("请选择意向学校");
                        } else if ("".equals(mId) || mId == null) {
                            showToast("请选择意向专业");
                        } else if (!"".equals(enterDate) && !enterDate.contains("时间")) {
                            showLoadDialog();
                            reqZpapply(mId, mType, enterDate, name, mSex + "", mNationId, idCard, phone, qq, wechat, email, mXl, school, mGraduationTime, address, skill, exe, "", mMineMainId, "", "0", mGroupId, "1");
                        } else {
                            showToast("请选择入学时间");
                        }
                    }
                }
                break;
            case R.id.enter_cq_ll:
                // The group picker opens only after a yxGroupList reply is stored and its list is
                // non-empty; taps before that do nothing. Names are shown, and the pick is later
                // mapped back to an id by name.
                if (mGroupListData != null) {
                    List<String> groupList = new ArrayList<>();
                    if (mGroupListData.nameValuePairs.data != null && mGroupListData.nameValuePairs.data.nameValuePairs.list.values != null && !mGroupListData.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {
                        List<RespGroupList.Values> groupValues = mGroupListData.nameValuePairs.data.nameValuePairs.list.values;
                        for (int i = 0; i < groupValues.size(); i++) {
                            groupList.add(groupValues.get(i).nameValuePairs.groupName);
                        }
                        String[] groupArray = groupList.toArray(new String[groupList.size()]);
                        OptionPicker groupPicker = new OptionPicker(this, groupArray);
                        groupPicker.setCanceledOnTouchOutside(false);
                        groupPicker.setDividerRatio(0);
                        groupPicker.setSelectedIndex(0);
                        groupPicker.setCycleDisable(true);
                        groupPicker.setTextSize(20);
                        groupPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(int index, String item) {
                                enter_cq_tv.setText(item);
                                // getGroupId looks the id up by name, so when two groups share a
                                // name the last one in the list wins.
                                mGroupId = getGroupId(item);
                                showLoadDialog();
                                // Position lists are requested with type "0" in the two job modes
                                // and "1" otherwise. The reply replaces mZpList, so until it
                                // arrives the other pickers show the previous group's entries, or
                                // nothing.
                                if (KEY_INDEX_QZ.equals(mMode) || KEY_INDEX_JJR.equals(mMode)) {
                                    reqZpList(mGroupId, "0", 0);
                                } else {
                                    reqZpList(mGroupId, "1", 0);
                                }
                            }
                        });
                        groupPicker.show();
                    }
                }
                break;
            case R.id.enter_zy_ll:
                // Needs mZpList from an earlier group pick. Each entry adds exactly one label, so
                // the picker's index points straight back into zpValues.
                if (mZpList != null) {
                    List<String> zpList = new ArrayList<>();
                    if (mZpList.nameValuePairs.data != null && mZpList.nameValuePairs.data.nameValuePairs.list.values != null && mZpList.nameValuePairs.data.nameValuePairs.list.values.size() > 0) {
                        final List<RespZpList.Values> zpValues = mZpList.nameValuePairs.data.nameValuePairs.list.values;
                        for (int i = 0; i < zpValues.size(); i++) {
                            if (KEY_INDEX_JJR.equals(mMode) || KEY_INDEX_QZ.equals(mMode)) {//求职职位
                                // Job label: zwName, then the moneyMin to moneyMax range, then
                                // jjMoney as a bonus. For example, 3000, 5000 and 200 read as a
                                // range of 3000 to 5000 with a 200 bonus.
                                zpList.add(zpValues.get(i).nameValuePairs.zwName + "  薪资：" + zpValues.get(i).nameValuePairs.moneyMin + "元-" + zpValues.get(i).nameValuePairs.moneyMax + "元  奖金：" + zpValues.get(i).nameValuePairs.jjMoney + "元");
                            } else {//培训专业
                                zpList.add(zpValues.get(i).nameValuePairs.zyDes + "  学费：" + zpValues.get(i).nameValuePairs.tuitionFee + "元  奖金：" + zpValues.get(i).nameValuePairs.jjMoney + "元");
                            }
                        }
                        String[] zpArray = zpList.toArray(new String[zpList.size()]);
                        OptionPicker zpPicker = new OptionPicker(this, zpArray);
                        zpPicker.setCanceledOnTouchOutside(false);
                        zpPicker.setDividerRatio(0);
                        zpPicker.setSelectedIndex(0);
                        zpPicker.setCycleDisable(true);
                        zpPicker.setTextSize(14);
                        zpPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(int index, String item) {
                                // KEY_INDEX_JJR writes the position label and the two training
                                // modes write the major label. KEY_INDEX_QZ writes no label here
                                // but still updates mId.
                                if (KEY_INDEX_JJR.equals(mMode)) {
                                    enter_zw_tv.setText(zpValues.get(index).nameValuePairs.zwName);
                                } else if (KEY_INDEX_PX.equals(mMode) || KEY_INDEX_QX.equals(mMode)) {
                                    enter_zy_tv.setText(zpValues.get(index).nameValuePairs.zyDes);
                                }
                                // The picked entry's id replaces mId and is later sent as
                                // groupOrderId.
                                mId = zpValues.get(index).nameValuePairs.id;
                            }
                        });
                        zpPicker.show();
                    }
                }
                break;
            case R.id.enter_zw_ll:
                // Same preconditions as the enter_zy_ll picker. In the job modes every entry adds
                // one label, so the picker index lines up with zpValues.
                if (mZpList != null) {
                    List<String> zpList = new ArrayList<>();
                    if (mZpList.nameValuePairs.data != null && mZpList.nameValuePairs.data.nameValuePairs.list.values != null && mZpList.nameValuePairs.data.nameValuePairs.list.values.size() > 0) {
                        final List<RespZpList.Values> zpValues = mZpList.nameValuePairs.data.nameValuePairs.list.values;
                        for (int i = 0; i < zpValues.size(); i++) {
                            if (KEY_INDEX_JJR.equals(mMode)||KEY_INDEX_QZ.equals(mMode)) {//求职职位
                                // gzType 0 shows the moneyMin to moneyMax range; any other value
                                // shows moneyZerohour as an hourly rate.
                                if (zpValues.get(i).nameValuePairs.gzType == 0) {//固定薪资
                                    zpList.add(zpValues.get(i).nameValuePairs.zwName + "  薪资：" + zpValues.get(i).nameValuePairs.moneyMin + "元-" + zpValues.get(i).nameValuePairs.moneyMax + "元  奖金：" + zpValues.get(i).nameValuePairs.jjMoney + "元");
                                } else {//计时薪资
                                    zpList.add(zpValues.get(i).nameValuePairs.zwName + "  薪资：" + zpValues.get(i).nameValuePairs.moneyZerohour + "元/小时  奖金：" + zpValues.get(i).nameValuePairs.jjMoney + "元");
                                }
                            } else if (KEY_INDEX_PX.equals(mMode) || KEY_INDEX_QZ.equals(mMode)) {//培训专业
                                zpList.add(zpValues.get(i).nameValuePairs.zyDes + "  学费：" + zpValues.get(i).nameValuePairs.tuitionFee + "元  奖金：" + zpValues.get(i).nameValuePairs.jjMoney + "元");
                            }
                        }
                        String[] zpArray = zpList.toArray(new String[zpList.size()]);
                        OptionPicker zpPicker = new OptionPicker(this, zpArray);
                        zpPicker.setCanceledOnTouchOutside(false);
                        zpPicker.setDividerRatio(0);
                        zpPicker.setSelectedIndex(0);
                        zpPicker.setCycleDisable(true);
                        zpPicker.setTextSize(14);
                        zpPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(int index, String item) {
                                // Always writes zwName to the position label and the entry id to
                                // mId, whatever the mode.
                                enter_zw_tv.setText(zpValues.get(index).nameValuePairs.zwName);
                                mId = zpValues.get(index).nameValuePairs.id;
                            }
                        });
                        zpPicker.show();
                    }
                }
                break;
            case R.id.enter_time_rl:
                // Dates run from today to a fixed end date, with today preselected. Calendar.MONTH
                // counts from zero, so +1 turns a MONTH value of 0 into month 1 for the picker.
                DatePicker enterDatePicker = new DatePicker(this);
                enterDatePicker.setCanceledOnTouchOutside(true);
                enterDatePicker.setTopPadding(ConvertUtils.toPx(this, 10));
                Calendar c = Calendar.getInstance();
                enterDatePicker.setRangeStart(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
                enterDatePicker.setRangeEnd(2111, 1, 11);
                enterDatePicker.setSelectedItem(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
                enterDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The label then holds only digits and dashes, so the 时间 placeholder check
                        // in the save branch passes.
                        mReportTime = year + "-" + month + "-" + day;
                        enter_time_tv.setText(mReportTime);
                    }
                });
                enterDatePicker.show();
                break;
            case R.id.edt_sex_value:
                // Index 0 stores sex 1 and index 1 stores sex 2, the same codes that reqZpapply
                // documents for its sex parameter.
                OptionPicker sexPicker = new OptionPicker(this, new String[]{"男", "女"});
                sexPicker.setCanceledOnTouchOutside(false);
                sexPicker.setDividerRatio(0);
                sexPicker.setSelectedIndex(0);
                sexPicker.setCycleDisable(true);
                sexPicker.setTextSize(20);
                sexPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        switch (index) {
                            case 0:
                                mSex = 1;
                                edt_sex_value.setText("男");
                                break;
                            case 1:
                                mSex = 2;
                                edt_sex_value.setText("女");
                                break;
                        }
                    }
                });
                sexPicker.show();
                break;
            case R.id.edt_nation_value:
                List<String> nationList = new ArrayList<>();
                // The picker opens only when the nation list and its values are cached. Before the
                // nation reply arrives, taps do nothing.
                if (QuaveRoApp.getInstance().getNationList() != null && QuaveRoApp.getInstance().getNationList().nameValuePairs.data != null && QuaveRoApp.getInstance().getNationList().nameValuePairs.data.nameValuePairs.list.values != null) {
                    List<RespNationList.Values> nationValues = QuaveRoApp.getInstance().getNationList().nameValuePairs.data.nameValuePairs.list.values;
                    for (int i = 0; i < nationValues.size(); i++) {
                        nationList.add(nationValues.get(i).nameValuePairs.name);
                    }
                    String[] nationArray = nationList.toArray(new String[nationList.size()]);
                    OptionPicker nationPicker = new OptionPicker(this, nationArray);
                    nationPicker.setCanceledOnTouchOutside(false);
                    nationPicker.setDividerRatio(0);
                    nationPicker.setSelectedIndex(0);
                    nationPicker.setCycleDisable(true);
                    nationPicker.setTextSize(20);
                    nationPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            // The name is mapped back to its id by getNationID, where the last
                            // match wins.
                            mNationId = getNationID(item);
                            edt_nation_value.setText(item);
                        }
                    });
                    nationPicker.show();
                }
                break;
            case R.id.edt_education_value:
                List<String> eduList = new ArrayList<>();
                // Education names come from the params config held by the singleton. The chosen
                // name is mapped back to an id by getXlID.
                if (QuaveRoApp.getInstance().getParamsConfig().nameValuePairs.data != null && QuaveRoApp.getInstance().getParamsConfig().nameValuePairs.data.nameValuePairs.xlList.values != null) {
                    List<RespParamsConfig.XlValues> xlValues = QuaveRoApp.getInstance().getParamsConfig().nameValuePairs.data.nameValuePairs.xlList.values;
                    for (int i = 0; i < xlValues.size(); i++) {
                        eduList.add(xlValues.get(i).nameValuePairs.name);
                    }
                    String[] eduArray = eduList.toArray(new String[eduList.size()]);
                    OptionPicker eduPicker = new OptionPicker(this, eduArray);
                    eduPicker.setCanceledOnTouchOutside(false);
                    eduPicker.setDividerRatio(0);
                    eduPicker.setSelectedIndex(0);
                    eduPicker.setCycleDisable(true);
                    eduPicker.setTextSize(20);
                    eduPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            mXl = getXlID(item);
                            edt_education_value.setText(item);
                        }
                    });
                    eduPicker.show();
                }
                break;
            case R.id.edt_date_value:
                // The graduation range starts at the first day of 1970 and ends at the same fixed
                // date as the enter-time picker, with today preselected.
                DatePicker gradutionDatePicker = new DatePicker(this);
                gradutionDatePicker.setCanceledOnTouchOutside(true);
                gradutionDatePicker.setTopPadding(ConvertUtils.toPx(this, 10));
                Calendar gradCalendar = Calendar.getInstance();
                gradutionDatePicker.setRangeStart(1970, 1, 1);
                gradutionDatePicker.setRangeEnd(2111, 1, 11);
                gradutionDatePicker.setSelectedItem(gradCalendar.get(Calendar.YEAR), (gradCalendar.get(Calendar.MONTH) + 1), gradCalendar.get(Calendar.DAY_OF_MONTH));
                gradutionDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        mGraduationTime = year + "-" + month + "-" + day;
                        edt_date_value.setText(mGraduationTime);
                    }
                });
                gradutionDatePicker.show();
                break;
            case R.id.tv_right:
                // Opens the person picker with key_type "0" for job hunters or "1" for learners.
                // It uses startActivity without a result; the choice returns as a
                // SelectJobHunterEvent.
                if (KEY_BT_QZ.equals(mMode) || KEY_INDEX_JJR.equals(mMode)) {//选择求职者
                    Intent intent = new Intent(this, EdcTrainingSelectLearnerAty.class);
                    intent.putExtra("key_type", "0");
                    startActivity(intent);
                } else if (KEY_BT_QX.equals(mMode) || KEY_INDEX_PX.equals(mMode)) {//选择培训者
                    Intent intent = new Intent(this, EdcTrainingSelectLearnerAty.class);
                    intent.putExtra("key_type", "1");
                    startActivity(intent);
                } else if (KEY_LR_QZ_DETAIL.equals(mMode)) {//删除求职者
                    // In detail modes the delete request goes out at once, with no confirmation.
                    // On code "0000" the reply handler closes the screen.
                    showLoadDialog();
                    reqDeletejob(mId);
                } else if (KEY_LR_QX_DETAIL.equals(mMode)) {//删除培训者
                    showLoadDialog();
                    reqDeletejob(mId);
                }
                break;
        }
    }

    /**
     * Copies a fetched record into the form and the state fields. It runs from the jobdetails
     * reply, both in detail modes and after a person is picked in agent modes.
     */
    private void refreshSelectData(RespJobdetails.NameValuePairs2 data) {
        // The record id becomes mMineMainId, so a later sign-up refers to this record.
        mMineMainId = data.id;
        tv_title.setText(data.name);
        edt_name_value.setText(data.name);
        if ("1".equals(data.sex)) {
            edt_sex_value.setText("男");
        } else if ("2".equals(data.sex)) {
            edt_sex_value.setText("女");
        }
        // data.sex must be a numeric string, because Integer.parseInt throws on null or
        // non-numeric text. A value such as "1" gives mSex 1; values other than "1" or "2" leave
        // the sex label unchanged.
        mSex = Integer.parseInt(data.sex);
        // The name lookup needs the cached nation list. An id it does not know gives an empty
        // label while mNationId is still set.
        edt_nation_value.setText(getNationNameById(data.nationId));
        mNationId = data.nationId;
        edt_ic_card_value.setText(data.idCard);
        edt_phone_value.setText(data.phone);
        // Optional fields overwrite the form only when non-null, so a null field keeps whatever
        // was typed before.
        if (data.qq != null) {
            edt_qq_value.setText(data.qq);
        }
        if (data.wechat != null) {
            edt_wx_value.setText(data.wechat);
        }
        if (data.email != null) {
            edt_email_value.setText(data.email);
        }
        if (data.xlName != null) {
            edt_education_value.setText(data.xlName);
        }
        if (data.school != null) {
            edt_graduate_value.setText(data.school);
        }
        if (data.byTime != null) {
            edt_date_value.setText(data.byTime);
        }
        if (data.address != null) {
            edt_address_value.setText(data.address);
        }
        if (data.skill != null) {
            edt_skill_value.setText(data.skill);
        }
        if (data.exe != null) {
            edt_work_value.setText(data.exe);
        }
        // For learner records a non-null resume replaces the exe text just written, so the
        // experience field shows the resume.
        if (KEY_LR_QX_DETAIL.equals(mMode) && data.resume != null) {
            edt_work_value.setText(data.resume);
        }
        // In detail modes the time row is hidden and the remark field is shown and filled from
        // des, because saving there needs a remark.
        if (KEY_LR_QZ_DETAIL.equals(mMode) || KEY_LR_QX_DETAIL.equals(mMode)) {
            findViewById(R.id.enter_time_ll).setVisibility(View.GONE);
            edt_remark_value.setVisibility(View.VISIBLE);
            if (data.des != null) {
                edt_remark_value.setText(data.des);
            }
        }
        // Images show only for zpStatus "3" or "4" in detail modes. addWithClear replaces the list
        // with the record's images, which must be non-null here, then a blank entry is appended as
        // the add tile that onItemClick and the save loop depend on.
        if ("3".equals(data.zpStatus) || "4".equals(data.zpStatus)) {
            if (KEY_LR_QZ_DETAIL.equals(mMode) || KEY_LR_QX_DETAIL.equals(mMode)) {
                gv.setVisibility(View.VISIBLE);
                mPayrollAdapter.addWithClear(data.images.values);
                mPayrollAdapter.addLast(new RespJobdetails.Values(new RespJobdetails.NameValuePairs3("", "", "")));
            } else {
                gv.setVisibility(View.INVISIBLE);
            }
        } else {
            gv.setVisibility(View.INVISIBLE);
        }
    }

    //获得学历id
    private String getXlID(String xlValue) {
        // A linear scan without a break, so with duplicate names the last match wins, and an
        // unknown name returns an empty string. It assumes the params config and its xlList are
        // loaded, which the education picker checks before calling.
        List<RespParamsConfig.XlValues> xlValues = QuaveRoApp.getInstance().getParamsConfig().nameValuePairs.data.nameValuePairs.xlList.values;
        String id = "";
        for (int i = 0; i < xlValues.size(); i++) {
            if (xlValue.equals(xlValues.get(i).nameValuePairs.name)) {
                id = xlValues.get(i).nameValuePairs.id;
            }
        }
        return id;
    }

    //民族id
    private String getNationID(String nationValue) {
        // Same scan as getXlID over the cached nation list: the last match wins and an unknown
        // name returns an empty string. It assumes the list is cached, as the nation picker checks
        // first.
        List<RespNationList.Values> nationValues = QuaveRoApp.getInstance().getNationList().nameValuePairs.data.nameValuePairs.list.values;
        String id = "";
        for (int i = 0; i < nationValues.size(); i++) {
            if (nationValue.equals(nationValues.get(i).nameValuePairs.name)) {
                id = nationValues.get(i).nameValuePairs.id;
            }
        }
        return id;
    }

    //根据民族id获取民族名称
    private String getNationNameById(String id) {
        // Returns an empty string when id is null or the list is not cached. Otherwise it returns
        // the name of the last entry whose id equals the given one.
        String nationName = "";
        if (id != null && QuaveRoApp.getInstance().getNationList() != null && QuaveRoApp.getInstance().getNationList().nameValuePairs.data.nameValuePairs.list.values != null) {
            List<RespNationList.Values> nationValues = QuaveRoApp.getInstance().getNationList().nameValuePairs.data.nameValuePairs.list.values;
            for (int i = 0; i < nationValues.size(); i++) {
                if (id.equals(nationValues.get(i).nameValuePairs.id)) {
                    nationName = nationValues.get(i).nameValuePairs.name;
                }
            }
        }
        return nationName;
    }

    /**
     * Reverse lookup from a picked group name to its id in mGroupListData. It returns an empty
     * string when no groups are stored or no name matches, which makes the KEY_INDEX submissions
     * stop at their group check.
     */
    private String getGroupId(String groupName) {
        String groupId = "";
        if (mGroupListData != null) {
            List<RespGroupList.Values> groupValues = mGroupListData.nameValuePairs.data.nameValuePairs.list.values;
            for (int i = 0; i < groupValues.size(); i++) {
                if (groupName.equals(groupValues.get(i).nameValuePairs.groupName)) {
                    groupId = groupValues.get(i).nameValuePairs.id;
                }
            }
        }
        return groupId;
    }

    private String getZyId(String zyName) {
        String zyId = "";
        if (mZyListData != null) {
            List<RespZyList.Values> zyValues = mZyListData.nameValuePairs.data.nameValuePairs.list.values;
            for (int i = 0; i < zyValues.size(); i++) {
                if (zyName.equals(zyValues.get(i).nameValuePairs.name)) {
                    zyId = zyValues.get(i).nameValuePairs.id;
                }
            }
        }
        return zyId;
    }

    //选择图片上传
    private Uri mPicUri;
    /**
     * mPath is the resolved file path of the last captured or picked image and is the input to
     * compression. mPicUri above keeps the camera's output Uri between takePic and
     * onActivityResult.
     */
    private String mPath;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the last cell, the blank add tile, opens the menu; tapping an uploaded image does
        // nothing.
        if (position == mPayrollAdapter.getCount() - 1) {
            ArrayList<BottomMenu.MenuItem> items = new ArrayList<BottomMenu.MenuItem>();
            items.add(new BottomMenu.MenuItem("拍照上传"));
            items.add(new BottomMenu.MenuItem("相册选择"));
            BottomMenu pickDialog = new BottomMenu(this, items, new BottomMenu.MenuItemOnClickListener() {
                @Override
                public void onClick(int position, BottomMenu bottomMenu) {
                    switch (position) {
                        case 0:
                            // The Uri returned for the camera capture is kept so onActivityResult
                            // can find the photo, since the camera result case reads only this
                            // field.
                            mPicUri = TakePicUtil.takePic(AddJobHunterLearnerAty.this, TakePicUtil.TAKE_ROOT);
                            break;
                        case 1:
                            TakePicUtil.pickPic(AddJobHunterLearnerAty.this);
                            break;
                    }
                    bottomMenu.dismiss();
                }
            });
            pickDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. The two cases handle the camera capture and the
        // gallery pick, as labelled.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 291://拍照
                    // Resolves the Uri saved in onItemClick; the camera result itself is not read.
                    mPath = BitmapUtil.getRealFilePath(this, mPicUri);
                    //压缩
                    String content = null;
                    try {
                        // Compresses into TAKE_ROOT within 1024 by 1024, then Base64-encodes that
                        // file and uploads it as jpg. Any exception along the way closes the
                        // loading dialog and shows a failure toast.
                        BitmapUtil.compressBitmap(mPath, TakePicUtil.TAKE_ROOT, 1024, 1024, true);
                        showLoadDialog("上传中...");
                        content = FileUtil.encodeBase64File(TakePicUtil.TAKE_ROOT);
                        LogUtil.i("OO", content);
                        reqUpImage(content, "jpg", "2");
                    } catch (Exception e) {
                        e.printStackTrace();
                        cancelLoadDialog();
                        showToast("图片上传失败");
                    }
                    break;
                case 292://相册选择
                    // The gallery Uri comes from the result Intent, unlike the camera case, which
                    // uses the Uri saved earlier.
                    mPicUri = data.getData();
                    mPath = BitmapUtil.getRealFilePath(this, mPicUri);
                    try {
                        BitmapUtil.compressBitmap(mPath, TakePicUtil.TAKE_ROOT, 1024, 1024, true);
                        showLoadDialog("上传中...");
                        // Assigns the content variable declared in the camera case. The upload
                        // then follows the same path, and its reply adds the new URL to the grid.
                        content = FileUtil.encodeBase64File(TakePicUtil.TAKE_ROOT);
                        LogUtil.i("OO", content);
                        reqUpImage(content, "jpg", "2");
                    } catch (Exception e) {
                        e.printStackTrace();
                        cancelLoadDialog();
                        showToast("图片上传失败");
                    }
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so a destroyed screen stops receiving
        // selection events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Found by EventBus through this public method name and delivered on the main thread. The
     * event's id is a record id; the fetched record flows through updateSuccess into
     * refreshSelectData.
     */
    public void onEventMainThread(SelectJobHunterEvent event) {
        showLoadDialog();
        reqJobdetails(event.id);
    }

    //请求民族列表
    private String idNationList;

    private void reqNationList() {
        // Asks for nations in the page range 0 to 56 in one request. The reply is stored in the
        // singleton for the lookups and pickers here.
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/nationList");
        HashMap<String, String> params = new HashMap<>();
        params.put("startPages", "0");
        params.put("endPages", "56");
        request.setParams(params);
        // The returned task id is the only link between this request and its reply in
        // updateSuccess. Each id field keeps just the latest request of its kind.
        idNationList = HttpManager.getInstance().requestPost(request, this);
    }

    //求职报名
    private String idZpapply;

    /**
     * 圈子报名
     *
     * @param groupOrderId 报名圈子id
     * @param type         类型
     * @param reportTime   报名时间
     * @param name         姓名
     * @param sex          性别(1男,2女)
     * @param nationId     民族id
     * @param idCard       身份证号
     * @param phone        手机号
     * @param qq           qq
     * @param wechat       微信号
     * @param email        邮箱
     * @param xl           学历
     * @param school       毕业院校
     * @param byTime       毕业时间
     * @param address      居住地址
     * @param skill        技能特长
     * @param exe          工作经历
     * @param resume       简短简介
     * @param mineMainId   简历id
     * @param zyId         专业id
     */
    private void reqZpapply(String groupOrderId, String type, String reportTime, String name, String sex, String nationId, String idCard, String phone, String qq, String wechat, String email, String xl, String school, String byTime, String address, String skill, String exe, String resume, String mineMainId, String zyId, String bmType, String groupId, String orderType) {
        // bmType, groupId and orderType are not in the javadoc above. The call sites send bmType
        // "0" and orderType "0" for jobs or "1" for training. Every parameter is put into the map
        // as passed, null included.
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/zpapply");
        HashMap<String, String> params = new HashMap<>();
        params.put("groupOrderId", groupOrderId);
        params.put("type", type);
        params.put("reportTime", reportTime);
        params.put("name", name);
        params.put("sex", sex);
        params.put("nationId", nationId);
        params.put("idCard", idCard);
        params.put("phone", phone);
        params.put("qq", qq);
        params.put("wechat", wechat);
        params.put("email", email);
        params.put("xl", xl);
        params.put("school", school);
        params.put("byTime", byTime);
        params.put("address", address);
        params.put("skill", skill);
        params.put("exe", exe);
        params.put("resume", resume);
        params.put("mineMainId", mineMainId);
        params.put("zyId", zyId);
        params.put("bmType", bmType);
        params.put("groupId", groupId);
        params.put("orderType", orderType);
        // Every sign-up sends isUsePhone as the fixed value "0".
        params.put("isUsePhone", "0");
        request.setParams(params);
        idZpapply = HttpManager.getInstance().requestPost(request, this);
    }

    //录入简历(求职/培训)
    private String idAddjob;

    private void reqAddjob(String name, String sex, String nationId, String idCard, String phone, String des, String qq, String wechat, String email, String xl, String school, String byTime, String address, String skill, String exe, String resume, String type, String imagess, String imgUrl) {
        // The form fields go into one parameter map in order. Callers pick the type, "0" or "1",
        // and decide whether the experience text is sent as exe or resume.
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/addjob");
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("sex", sex);
        params.put("nationId", nationId);
        params.put("idCard", idCard);
        params.put("phone", phone);
        params.put("des", des);
        params.put("qq", qq);
        params.put("wechat", wechat);
        params.put("email", email);
        params.put("xl", xl);
        params.put("school", school);
        params.put("byTime", byTime);
        params.put("address", address);
        params.put("skill", skill);
        params.put("exe", exe);
        params.put("resume", resume);
        params.put("type", type);
        // Both image keys go out empty from the shown call sites.
        params.put("images", imagess);
        params.put("images.imgUrl", imgUrl);
        params.put("isUsePhone", "0");
        request.setParams(params);
        idAddjob = HttpManager.getInstance().requestPost(request, this);
    }

    //获取简历(求职/培训)
    private String idJobdetails;

    private void reqJobdetails(String id) {
        // Posts only the record id. The reply may come from a detail-mode load or from a picker
        // selection; both go through the same handler.
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/jobdetails");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request.setParams(params);
        idJobdetails = HttpManager.getInstance().requestPost(request, this);
    }

    //删除简历(求职/培训)
    private String idDeletejob;

    private void reqDeletejob(String id) {
        // Posts only the record id. On success the handler shows the server message and closes the
        // screen.
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/deletejob");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request.setParams(params);
        idDeletejob = HttpManager.getInstance().requestPost(request, this);
    }


    //图片上传
    private String idUpImage;

    private void reqUpImage(String content, String fileType, String upType) {
        // content is the Base64 text of the compressed image. The reply's data field holds the
        // stored URL that the handler adds to the grid.
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/fileUp/upImage");
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("fileType", fileType);
        params.put("upType", upType);
        request.setParams(params);
        idUpImage = HttpManager.getInstance().requestPost(request, this);
    }

    //修改求职者
    private String idUpdatejob;
    /**
     * Holds the grid's images plus the trailing blank add tile. It is read on save and written by
     * refreshSelectData and the upload reply.
     */
    private PayrollAdapter mPayrollAdapter;

    /**
     * Unlike the other requests, this one sends a JSON body built from ReqUpdatejob by JsonHelper.
     * It adds "2", the profile token and the login user id from the singleton, so a user must be
     * logged in when saving in a detail mode.
     */
    @SuppressWarnings("Duplicates")
    private void reqUpdatejob(String id, String name, String sex, String nationId, String idCard, String phone, String des, String qq, String wechat, String email, String xl, String school, String byTime, String address, String skill, String exe, String resume, List<ReqUpdatejob.Images> images) {
        ReqUpdatejob data = new ReqUpdatejob(id, name, sex, nationId, idCard, phone, des, qq, wechat, email, xl, school, byTime, address, skill, exe, resume, images, "2", QuaveRoApp.getInstance().getUserInfo().token, QuaveRoApp.getInstance().getLoginUserId());
        String reqJson = JsonHelper.getJsonFromObj(data);
        idUpdatejob = HttpManager.getInstance().requestPost(Config.URL + "/user/updatejob", reqJson, this);
    }

    //获取厂企
    private String idGroupList;

    private void reqGroupList(String groupType, int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/groupList");
        HashMap<String, String> params = new HashMap<>();
        params.put("groupType", groupType);
        params.put("startPages", startPages + "");
        params.put("endPages", startPages + 100 + "");
        request.setParams(params);
        idGroupList = HttpManager.getInstance().requestPost(request, this);
    }

    //获取意向厂企
    private String idYxGroupList;

    /**
     * The page window is startPages to startPages + 100. Integer addition runs before the string
     * concatenation, so startPages 0 gives endPages "100", not "0100".
     */
    private void reqYxGroupList(String groupType, int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/yxGroupList");
        HashMap<String, String> params = new HashMap<>();
        params.put("groupType", groupType);
        params.put("startPages", startPages + "");
        params.put("endPages", startPages + 100 + "");
        request.setParams(params);
        idYxGroupList = HttpManager.getInstance().requestPost(request, this);
    }

    //专业列表
    private String idZyList;

    private void reqZyList(int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/zyList");
        HashMap<String, String> params = new HashMap<>();
        params.put("startPages", startPages + "");
        params.put("endPages", startPages + 100 + "");
        request.setParams(params);
        idZyList = HttpManager.getInstance().requestPost(request, this);
    }

    //职位列表
    private String idZpList;

    /**
     * The page window is built the same way as in reqYxGroupList. type "0" asks for positions and
     * "1" for majors, following the callers in the group picker.
     */
    private void reqZpList(String groupId, String type, int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/zpList");
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("type", type);
        params.put("startPages", startPages + "");
        params.put("endPages", startPages + 100 + "");
        request.setParams(params);
        idZpList = HttpManager.getInstance().requestPost(request, this);
    }

    /**
     * Filled by the yxGroupList reply and read by the group picker and getGroupId.
     */
    private RespGroupList mGroupListData;
    private RespZyList mZyListData;
    /**
     * Replaced on each zpList reply and read by both the position and the major pickers.
     */
    private RespZpList mZpList;

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // Closes the loading dialog for any reply; branches that chain a request open it again.
        cancelLoadDialog();
        if (taskid.equals(idNationList)) {
            RespNationList data = JsonHelper.getObjFromJson(json, RespNationList.class);
            // Code "0000" is handled as success in every branch of this handler.
            if ("0000".equals(data.nameValuePairs.code)) {
                if (data.nameValuePairs.data != null && data.nameValuePairs.data.nameValuePairs.list.values != null) {
                    // Stored only when the list is present. The raw JSON is also passed to
                    // ShareUtil under a key.
                    QuaveRoApp.getInstance().setNationList(data);
                    ShareUtil.setParam(this, "NATION_LIST_JSON", json);
                    // Runs the detail fetch that initView skipped because the nation list was not
                    // cached.
                    if (KEY_LR_QZ_DETAIL.equals(mMode) || KEY_LR_QX_DETAIL.equals(mMode)) {
                        showLoadDialog();
                        reqJobdetails(mId);
                    } else if (KEY_INDEX_QZ.equals(mMode)&&QuaveRoApp.getInstance().isLogin()) {
                        UserInfo userInfo = QuaveRoApp.getInstance().getUserInfo();
                        edt_name_value.setText(userInfo.userName);
                        if (1 == userInfo.sex) {
                            edt_sex_value.setText("男");
                        } else {
                            edt_sex_value.setText("女");
                        }
                        mSex = userInfo.sex;
                        if (QuaveRoApp.getInstance().getNationList() != null) {
                            edt_nation_value.setText(getNationNameById(userInfo.nationId));
                            mNationId = userInfo.nationId;
                        }
                        edt_ic_card_value.setText(userInfo.idCard);
                        edt_phone_value.setText(userInfo.phone);
                    }
                }
                // The group list for the KEY_INDEX, JJR and PX modes is requested whenever the
                // code is "0000", even when the nation data inside the reply was empty.
                if (KEY_INDEX_QZ.equals(mMode) || KEY_INDEX_JJR.equals(mMode)) {//求职
                    showLoadDialog();
                    reqYxGroupList("0", 0);
                } else if (KEY_INDEX_QX.equals(mMode) || KEY_INDEX_PX.equals(mMode)) {//培训
                    showLoadDialog();
                    reqYxGroupList("1", 0);
                }
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idZpapply)) {
            RespZpapply data = JsonHelper.getObjFromJson(json, RespZpapply.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                // A successful sign-up shows a fixed success toast rather than the server message,
                // then closes the screen.
                showToast("报名成功");
                finish();
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idAddjob)) {
            RespAddjob data = JsonHelper.getObjFromJson(json, RespAddjob.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast(data.nameValuePairs.msg);
                finish();
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idJobdetails)) {
            RespJobdetails data = JsonHelper.getObjFromJson(json, RespJobdetails.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                // Assumes a success reply carries its data object; refreshSelectData then fills
                // both the form and mMineMainId.
                refreshSelectData(data.nameValuePairs.data.nameValuePairs);
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idDeletejob)) {
            RespDeletejob data = JsonHelper.getObjFromJson(json, RespDeletejob.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast(data.nameValuePairs.msg);
                finish();
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idUpImage)) {
            RespUpImage data = JsonHelper.getObjFromJson(json, RespUpImage.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                // The uploaded URL becomes a new entry added at the head, so the blank add tile
                // stays last. Failure codes only show the message, with no login redirect.
                RespJobdetails.Values values = new RespJobdetails.Values(new RespJobdetails.NameValuePairs3(data.nameValuePairs.data, "", ""));
                mPayrollAdapter.addHead(values);
            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idUpdatejob)) {
            RespUpdatejob data = JsonHelper.getObjFromJson(json, RespUpdatejob.class);
            // A successful update shows the server message and closes the screen.
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast(data.nameValuePairs.msg);
                finish();
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        }else if (taskid.equals(idGroupList)) {//获取厂企
            mGroupListData = JsonHelper.getObjFromJson(json, RespGroupList.class);
            if (KEY_INDEX_QX.equals(mMode)) {
                showLoadDialog();
                reqZyList(0);
            }
        } else if (taskid.equals(idZyList)) {//获取专业列表
            mZyListData = JsonHelper.getObjFromJson(json, RespZyList.class);
        } else if (taskid.equals(idYxGroupList)) {//获取意向厂企
            // Stored without checking the reply code. The group picker opens only if the stored
            // data and its list are present and non-empty.
            mGroupListData = JsonHelper.getObjFromJson(json, RespGroupList.class);
        } else if (taskid.equals(idZpList)) {//获取职位列表
            // Replaces the position or major list for the group picked most recently.
            mZpList = JsonHelper.getObjFromJson(json, RespZpList.class);
            if (mZpList.nameValuePairs.data.nameValuePairs.list.values != null && !mZpList.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // Only closes the loading dialog: no toast is shown, and state fields and task ids stay as
        // they were, so the user can tap again.
        cancelLoadDialog();
    }
}
