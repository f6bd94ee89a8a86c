/*
 * Lets the user edit one profile field, chosen by the string passed under KET_TYPE, and saves it
 * through the /user/update endpoint. The same type string drives four places in step: the title
 * and hint set once, the prefill from the cached user info on each resume, the positional slot
 * filled in the request, and the cached field written back after success. A successful save
 * updates the cached info, posts RefreshUserInfoEvent and closes the screen; the session codes
 * route to login. A new field type needs a matching branch in all four places.
 */
package com.quavero.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.RefreshUserInfoEvent;
import com.quavero.model.response.RespUpdate;
import com.quavero.util.AccountValidatorUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class EditUserInfoAty extends OOBaseAppCompatActivity {

    /**
     * Intent key whose value is meant to be one of the other KET_ constants; a missing or
     * unmatched value leaves the title and hint at their layout defaults.
     */
    public static final String KET_TYPE     = "KET_TYPE";
    public static final String KET_NICKNAME = "KET_NICKNAME";
    public static final String KET_WX       = "KET_WX";
    public static final String KET_QQ       = "KET_QQ";
    public static final String KET_EMAIL    = "KET_EMAIL";
    public static final String KET_SKILL    = "KET_SKILL";
    public static final String KET_EXE      = "KET_EXE";

    private String mType;
    private EditText edt_info;

    @Override
    protected void initView() {
        mType = getIntent().getStringExtra(KET_TYPE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        edt_info = (EditText) findViewById(R.id.edt_info);

        if (KET_NICKNAME.equals(mType)) {
            tv_title.setText("昵称");
            edt_info.setHint("请填写昵称");
        } else if (KET_WX.equals(mType)) {
            tv_title.setText("微信");
            edt_info.setHint("请填写微信");
        } else if (KET_QQ.equals(mType)) {
            tv_title.setText("QQ");
            edt_info.setHint("请填写QQ");
        } else if (KET_EMAIL.equals(mType)) {
            tv_title.setText("邮箱");
            edt_info.setHint("请填写邮箱");
        } else if (KET_SKILL.equals(mType)) {
            tv_title.setText("技能特长");
            edt_info.setHint("请填写技能特长");
        } else if (KET_EXE.equals(mType)) {
            tv_title.setText("工作经历");
            edt_info.setHint("请填写工作经历");
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_edit_userinfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefill runs on every resume, not just once, so text typed before the activity left the
        // foreground is replaced by the cached value when it returns; when not logged in, the
        // field is left as it is.
        if (QuaveRoApp.getInstance().isLogin()) {
            if (KET_NICKNAME.equals(mType)) {
                edt_info.setText(QuaveRoApp.getInstance().getUserInfo().userNick);
            } else if (KET_WX.equals(mType)) {
                edt_info.setText(QuaveRoApp.getInstance().getUserInfo().wechat);
            } else if (KET_QQ.equals(mType)) {
                edt_info.setText(QuaveRoApp.getInstance().getUserInfo().qq);
            } else if (KET_EMAIL.equals(mType)) {
                edt_info.setText(QuaveRoApp.getInstance().getUserInfo().email);
            } else if (KET_SKILL.equals(mType)) {
                edt_info.setText(QuaveRoApp.getInstance().getUserInfo().strongPoint);
            } else if (KET_EXE.equals(mType)) {
                edt_info.setText(QuaveRoApp.getInstance().getUserInfo().exe);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // No field other than email is checked before sending.
                String info = edt_info.getText().toString();
                showLoadDialog();
                // Each branch puts the text in one positional slot of reqUpdate and passes empty
                // strings for every other field; for example, the WeChat branch fills the
                // fifteenth argument, wechat.
                if (KET_NICKNAME.equals(mType)) {
                    reqUpdate(QuaveRoApp.getInstance().getLoginUserId(),
                            info,
                            "", "", "", "", "", "",
                            "", "", "", "", "", "", "", "");
                } else if (KET_WX.equals(mType)) {
                    reqUpdate(QuaveRoApp.getInstance().getLoginUserId(),
                            "",
                            "", "", "", "", "", "",
                            "", "", "", "", "", "", info, "");
                } else if (KET_QQ.equals(mType)) {
                    reqUpdate(QuaveRoApp.getInstance().getLoginUserId(),
                            "",
                            "", "", "", "", "", "",
                            "", "", "", "", "", info, "", "");
                } else if (KET_EMAIL.equals(mType)) {
                    // An empty email is accepted so the field can be cleared, and anything else
                    // must pass AccountValidatorUtil.isEmail; a rejection dismisses the dialog
                    // opened above, since no request will answer it.
                    if ("".equals(info) || AccountValidatorUtil.isEmail(info)) {
                        reqUpdate(QuaveRoApp.getInstance().getLoginUserId(),
                                "",
                                "", "", "", "", "", "",
                                "", "", "", "", "", "", "", info);
                    } else {
                        showToast("请输入正确的邮箱");
                        cancelLoadDialog();
                    }
                } else if (KET_SKILL.equals(mType)) {
                    reqUpdate(QuaveRoApp.getInstance().getLoginUserId(),
                            "",
                            "", "", "", "", "", "",
                            "", info, "", "", "", "", "", "");
                } else if (KET_EXE.equals(mType)) {
                    reqUpdate(QuaveRoApp.getInstance().getLoginUserId(),
                            "",
                            "", "", "", "", "", "",
                            "", "", info, "", "", "", "", "");
                }
                break;
        }
    }

    /**
     * Task id of the last update request, used to pick this screen's response out of all the
     * callbacks.
     */
    private String idUpdate;

    /**
     * Argument order must match the parameter list exactly, because every caller passes positional
     * strings; all sixteen keys are always put into the map, with the unused ones as empty
     * strings.
     */
    private void reqUpdate(String id,
                           String userNick,//昵称
                           String sex,//性别
                           String userName,//真实姓名
                           String idCard,//身份证
                           String nationId,//民族
                           String xl,//学历
                           String xlTime,//学历获取时间
                           String address,//居住地
                           String strongPoint,//技能特长
                           String exe,//工作经历
                           String headImg,//头像
                           String linkType,//联系方式
                           String qq,
                           String wechat,
                           String email) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/update");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);//id
        params.put("userNick", userNick);//昵称
        params.put("sex", sex);//性别
        params.put("userName", userName);//真实姓名
        params.put("idCard", idCard);//身份证
        params.put("nationId", nationId);//民族
        params.put("xl", xl);//学历
        params.put("xlTime", xlTime);//学历获取时间
        params.put("address", address);//居住地
        params.put("strongPoint", strongPoint);//技能特长
        params.put("exe", exe);//工作经历
        params.put("headImg", headImg);//头像
        params.put("linkType", linkType);//联系方式
        params.put("qq", qq);//QQ
        params.put("wechat", wechat);//微信
        params.put("email", email);//邮件
        request.setParams(params);
        idUpdate = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // Dismissed for every callback, before the task id is checked.
        cancelLoadDialog();
        if (taskid.equals(idUpdate)) {
            RespUpdate data = JsonHelper.getObjFromJson(json, RespUpdate.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("修改成功");
                // The cached field is taken from the edit box at response time and follows the
                // same branch order that built the request.
                if (KET_NICKNAME.equals(mType)) {
                    QuaveRoApp.getInstance().getUserInfo().userNick = edt_info.getText().toString();
                } else if (KET_WX.equals(mType)) {
                    QuaveRoApp.getInstance().getUserInfo().wechat = edt_info.getText().toString();
                } else if (KET_QQ.equals(mType)) {
                    QuaveRoApp.getInstance().getUserInfo().qq = edt_info.getText().toString();
                } else if (KET_EMAIL.equals(mType)) {
                    QuaveRoApp.getInstance().getUserInfo().email = edt_info.getText().toString();
                } else if (KET_SKILL.equals(mType)) {
                    QuaveRoApp.getInstance().getUserInfo().strongPoint = edt_info.getText().toString();
                } else if (KET_EXE.equals(mType)) {
                    QuaveRoApp.getInstance().getUserInfo().exe = edt_info.getText().toString();
                }
                // The modified object is passed back to setUserInfo, and then other screens are
                // notified through RefreshUserInfoEvent before this one closes.
                QuaveRoApp.getInstance().setUserInfo(QuaveRoApp.getInstance().getUserInfo());
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                finish();
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // A network failure only dismisses the dialog, and the text stays in the field so the user
        // can save again.
        cancelLoadDialog();
    }
}
