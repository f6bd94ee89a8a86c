/*
 * Shows the user's bonus balances and links to withdrawal and bonus-record screens. Each onResume
 * shows a loading dialog and posts to /user/moneyData. The HTTP manager reports back through
 * updateSuccess or updateResponseError with the task id that requestPost returned, and the
 * activity matches that id to know which reply it holds. A "0000" reply stores the data and fills
 * three amounts, while "0002" or "0103" sends the user to login and closes this screen.
 */
package com.quavero.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.model.response.RespMoneyData;
import com.quavero.util.CommonManager;

import java.util.HashMap;

/**
 * 我的奖金
 */
public class RewardAty extends OOBaseAppCompatActivity {
    private TextView tv_withdraw_cash_value;// 可提现的金额
    private TextView tv_all_reward_value;// 累计收益
    private TextView tv_all_withdraw_reward_value;// 累计提现收益
    /**
     * Task ids returned by requestPost; updateSuccess compares them with the callback's taskid,
     * and they stay null until a request is sent.
     */
    private String idMoneyData = null;
    private String idMoneyList = null;
    /**
     * Set only by a "0000" moneyData reply; while it is null, tapping the withdraw item does
     * nothing.
     */
    private RespMoneyData.NameValuePairs2 mData;// 可提现金额

    @Override
    protected void initView() {

        tv_withdraw_cash_value = (TextView) findViewById(R.id.tv_withdraw_cash_value);
        tv_all_reward_value = (TextView) findViewById(R.id.tv_all_reward_value);
        tv_all_withdraw_reward_value = (TextView) findViewById(R.id.tv_all_withdraw_reward_value);

        findViewById(R.id.iv_back).setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // Hides the view_block child inside the title bar.
        findViewById(R.id.view_title).findViewById(R.id.view_block).setVisibility(View.GONE);
        tv_title.setText("我的奖金");

        findViewById(R.id.tv_all_withdraw_reward_dec).setOnClickListener(this);

        // Empty value and image URL hide both the item's value text and its image.
        setItemValue(R.id.item_withdraw_cash, "提现", "", "");
        setItemValue(R.id.item_reward_record, "奖金记录", "", "");

        findViewById(R.id.item_reward_record).setOnClickListener(this);
    }

    /**
     * Fills a shared item layout by id and makes the whole item clickable, which is the only place
     * item_withdraw_cash gets its listener. An empty name keeps the layout's existing label, and
     * an empty value or URL hides that view.
     */
    void setItemValue(int itemId, String itemName, String itemValue, String imgUrl) {
        View view = findViewById(itemId);
        view.setOnClickListener(this);
        if (!TextUtils.isEmpty(itemName)) {
            TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item);
            tv_item_name.setText(itemName);
        }
        if (TextUtils.isEmpty(itemValue)) {
            view.findViewById(R.id.tv_item_value).setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) view.findViewById(R.id.tv_item_value);
            tv.setVisibility(View.VISIBLE);
            tv.setText(itemValue);
        }
        if (TextUtils.isEmpty(imgUrl)) {
            view.findViewById(R.id.iv_item_value).setVisibility(View.GONE);
        } else {
            ImageView iv = (ImageView) view.findViewById(R.id.iv_item_value);
            iv.setVisibility(View.VISIBLE);

            ImageManager.getInstance().displayImage(imgUrl, iv);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_reward;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the amounts are fetched again each time, for
        // example after coming back from withdrawal.
        showLoadDialog();
        reqMoneyData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_back:
            onBackPressed();
            break;
        case R.id.tv_all_withdraw_reward_dec:// 全部提现详情
            Intent intent = new Intent(view.getContext(), AllWithDrawCashAty.class);
            startActivity(intent);
            break;
        case R.id.item_withdraw_cash:// 提现
            if (mData != null) {
                // Passes the balance through the shared CommonManager field as a string before
                // opening the screen, so a money of 12.5 becomes "12.5".
                CommonManager.getInstance().txReward = "" + mData.money;
                gotoActivty(WithDrawCashAty.class);
            }
            break;
        case R.id.item_reward_record:// 奖金记录
            gotoActivty(BonusRecordAty.class);
            break;
        default:
            break;
        }
    }

    private void reqMoneyData() {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/moneyData");

        // No fields are put in the map, so the request is posted with an empty parameter set.
        HashMap<String, String> params = new HashMap<String, String>();

        request.setParams(params);
        idMoneyData = HttpManager.getInstance().requestPost(request, this);
    }

    private void reqMoneyList(String type, String monthTime, int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/moneyList");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("monthTime", monthTime);
        params.put("startPages", startPages + "");
        // Asks for a window of ten entries past the start, so a startPages of 0 sends endPages
        // "10".
        params.put("endPages", (startPages + 10) + "");

        request.setParams(params);
        idMoneyList = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // The dialog is dismissed for any task id, before the id is matched.
        cancelLoadDialog();
        if (taskid.equals(idMoneyData)) {
            RespMoneyData data = JsonHelper.getObjFromJson(json, RespMoneyData.class);
            // Calling equals on the constant means a null code falls through to the else branch
            // and shows msg.
            if ("0000".equals(data.nameValuePairs.code)) {
                mData = data.nameValuePairs.data.nameValuePairs;
                tv_withdraw_cash_value.setText(data.nameValuePairs.data.nameValuePairs.money + "");
                tv_all_reward_value.setText(data.nameValuePairs.data.nameValuePairs.ljMoney + "");
                tv_all_withdraw_reward_value.setText(data.nameValuePairs.data.nameValuePairs.txMoney + "");
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                // Opens login, shows the server message, then finish removes this screen from the
                // back stack.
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
        // Only dismisses the dialog, so no message is shown and the amounts keep their previous
        // text.
        cancelLoadDialog();
    }
}
