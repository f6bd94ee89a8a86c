/*
 * Shows a user page whose header switches between a logged-in view (avatar, name, invite code,
 * logout) and a single login/register button, above menu rows that open other screens. Login state
 * and the cached UserInfo come from the QuaveRoApp singleton. onResume redraws the header from
 * that cache, while onInitView and a RefreshUserInfoEvent fetch fresh user data by POST. A
 * successful reply stores the id and info in the singleton and redraws the header; codes 0002 and
 * 0103 open the login screen. The fragment is registered with EventBus from onInitView until
 * onDestroyView.
 */
package com.quavero.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.model.UserInfo;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseFrag;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.activity.AllWithDrawCashAty;
import com.quavero.activity.CustomerServiceAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MyBankCardAty;
import com.quavero.activity.MyEnrollAty;
import com.quavero.activity.MyPwdAty;
import com.quavero.activity.RewardAty;
import com.quavero.activity.UserInfoAty;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.RefreshUserInfoEvent;
import com.quavero.model.response.RespLogin;
import com.quavero.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UserCenterFrgm extends OOBaseFrag implements View.OnClickListener {
    TextView tv_invite_code;
    TextView tv_name, tv_login_out;
    RelativeLayout rel_user_info;
    CircleImageView iv_user_head;
    Button btn_login_register;
    /**
     * Task id of the latest user-data request, matched in updateSuccess and overwritten by each
     * new request.
     */
    private String idUserDate;

    @Override
    protected int getContentView() {
        return R.layout.frgm_user_center;
    }

    /**
     * All three header parts are hidden first and then one set is shown, so repeated calls never
     * leave both states visible. Each value is set only when non-null and non-empty, so a missing
     * value leaves what the view already had, e.g. a previous user's name.
     */
    void showHead(boolean isLogin) {
        tv_login_out.setVisibility(View.GONE);
        rel_user_info.setVisibility(View.GONE);
        btn_login_register.setVisibility(View.GONE);
        if (isLogin) {
            tv_login_out.setVisibility(View.VISIBLE);
            rel_user_info.setVisibility(View.VISIBLE);
            UserInfo userInfo = QuaveRoApp.getInstance().getUserInfo();
            if (userInfo != null && userInfo.headImg != null && !"".equals(userInfo.headImg))
                ImageManager.getInstance().displayImage(userInfo.headImg, iv_user_head);
            if (userInfo != null && userInfo.userName != null && !"".equals(userInfo.userName))
                tv_name.setText(userInfo.userName);
            if (userInfo != null && userInfo.myInviteCode != null && !"".equals(userInfo.myInviteCode))
                tv_invite_code.setText("邀请码：" + userInfo.myInviteCode);
        } else {
            btn_login_register.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onInitView(View view) {
        // Pairs with the unregister in onDestroyView; onEventMainThread is delivered only between
        // the two.
        EventBus.getDefault().register(this);
        // Every row is the same layout with the same child ids, so initItem fills icon, label and
        // arrow and sends its click to onClick.
        initItem(view, R.id.item_enroll, R.mipmap.icon_enroll, "我的报名");
        initItem(view, R.id.item_reward, R.mipmap.icon_reward, "我的奖金");
        initItem(view, R.id.item_present_record, R.mipmap.icon_present_record, "提现记录");
        initItem(view, R.id.item_bank_card, R.mipmap.icon_bank_card, "我的银行卡");
        initItem(view, R.id.item_pwd, R.mipmap.icon_pwd, "我的密码");
        initItem(view, R.id.iai_customer_service, R.mipmap.icon_ai_customer_service, "智能客服");
        iv_user_head = (CircleImageView) view.findViewById(R.id.iv_user_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_login_out = (TextView) view.findViewById(R.id.tv_login_out);
        tv_invite_code = (TextView) view.findViewById(R.id.tv_invite_code);
        btn_login_register = (Button) view.findViewById(R.id.btn_login_register);
        rel_user_info = (RelativeLayout) view.findViewById(R.id.rel_user_info);

        // A fetch happens only when logged in; the dialog shown here is dismissed by either
        // callback.
        if (QuaveRoApp.getInstance().isLogin()) {
            showLoadDialog();
            reqUserDate(QuaveRoApp.getInstance().getLoginUserId());
        }


        btn_login_register.setOnClickListener(this);
        tv_login_out.setOnClickListener(this);
        view.findViewById(R.id.rel_user_info).setOnClickListener(this);
    }

    /**
     * Lookups are scoped to the row view because every row reuses iv_icon, tv_item and
     * iv_direction; the local tv_name shadows the field of that name.
     */
    private void initItem(View view, int item, int icon, String name) {
        View itemIV = view.findViewById(item);
        itemIV.setOnClickListener(this);
        ImageView iv_icon = (ImageView) itemIV.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(icon);
        TextView tv_name = (TextView) itemIV.findViewById(R.id.tv_item);
        tv_name.setText(name);
        ImageView iv_direction = (ImageView) itemIV.findViewById(R.id.iv_direction);
        iv_direction.setImageResource(R.mipmap.icon_direction_right);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from cached data only, with no request, so coming back from another screen shows
        // whatever the singleton holds.
        if (QuaveRoApp.getInstance().isLogin()) {
            showHead(true);
        } else {
            showHead(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_out:
                showHead(false);
                QuaveRoApp.getInstance().loguot();

                break;
            case R.id.rel_user_info:
                startActivity(new Intent(getActivity(), UserInfoAty.class));
                break;
            case R.id.btn_login_register:
                Intent intent2 = new Intent(getActivity(), LoginRegisterAty.class);
                startActivity(intent2);
                break;
            case R.id.item_enroll:
                // Enroll and reward check login and open the login screen when logged out; the
                // other rows open their screens without that check.
                if (QuaveRoApp.getInstance().isLogin())
                    startActivity(new Intent(getActivity(), MyEnrollAty.class));
                else startActivity(new Intent(getActivity(), LoginRegisterAty.class));
                break;
            case R.id.item_reward:
                if (QuaveRoApp.getInstance().isLogin())
                    startActivity(new Intent(getActivity(), RewardAty.class));
                else startActivity(new Intent(getActivity(), LoginRegisterAty.class));

                break;

            case R.id.item_present_record:
                gotoActivty(AllWithDrawCashAty.class);
                break;
            case R.id.item_bank_card:
                startActivity(new Intent(v.getContext(), MyBankCardAty.class));
                break;
            case R.id.item_pwd:
                startActivity(new Intent(getActivity(), MyPwdAty.class));
                break;
            case R.id.iai_customer_service:
                Intent czIntent = new Intent(getContext(), CustomerServiceAty.class);
                czIntent.putExtra("key_type", "1");
                getContext().startActivity(czIntent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Named for this EventBus's main-thread convention; unlike onInitView it shows no dialog,
     * though updateSuccess still calls cancelLoadDialog.
     */
    public void onEventMainThread(RefreshUserInfoEvent event) {
        if (QuaveRoApp.getInstance().isLogin()) {
            reqUserDate(QuaveRoApp.getInstance().getLoginUserId());
        }

    }


    private void reqUserDate(String userId) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/userData");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        request.setParams(params);
        idUserDate = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // On 0000 the nested data object supplies both the stored user id and the cached UserInfo,
        // and the header is then redrawn from that cache.
        if (taskid.equals(idUserDate)) {
            RespLogin data = JsonHelper.getObjFromJson(json, RespLogin.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                QuaveRoApp.getInstance().setUserId(data.nameValuePairs.data.nameValuePairs.id);
                QuaveRoApp.getInstance().setUserInfo(data.nameValuePairs.data.nameValuePairs);
                showHead(true);
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                // the session is no longer valid, so the user has to log in again
                gotoActivty(LoginRegisterAty.class);
                // The server message is shown as a toast after the login screen is started.
                showToast(data.nameValuePairs.msg);
            } else showToast(data.nameValuePairs.msg);
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // Only the dialog is dismissed; the header keeps showing the cached data.
        cancelLoadDialog();
    }

}
