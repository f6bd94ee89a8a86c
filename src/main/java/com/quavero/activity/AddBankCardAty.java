/*
 * Screen for adding a bank card as a payout account. On start it shows a loading dialog and
 * fetches the bank list, and the picker on the bank-type field opens only once that list has
 * arrived. Saving checks the inputs and posts them to the add-account endpoint. Both requests go
 * through HttpManager with this activity as the callback, and updateSuccess tells the replies
 * apart by comparing the task id with the ids kept in idBankLis and idAddAccount. A successful add
 * posts RefreshBankInfo on the EventBus and closes the screen.
 */
package com.quavero.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.RefreshBankInfo;
import com.quavero.model.response.RespAddAccount;
import com.quavero.model.response.RespBankList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddBankCardAty extends OOBaseAppCompatActivity {

    private EditText edt_name;
    private EditText edt_card_number;
    private TextView edt_bank_type;
    private EditText edt_deposit_bank;
    /**
     * Null until the bank-list reply succeeds; the picker and getBankID both read it.
     */
    private List<RespBankList.Values> mBankList;
    private String    mBankId; // 选择的银行id
    private String idBankLis;
    private String idAddAccount;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("添加银行卡");
        edt_card_number = (EditText) findViewById(R.id.edt_card_number);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_bank_type = (TextView) findViewById(R.id.edt_bank_type);
        edt_deposit_bank = (EditText) findViewById(R.id.edt_deposit_bank);
        // For a verified user (isVerify equal to 1) the holder name is filled from the stored user
        // info and the field is locked.
        if(1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
            edt_name.setEnabled(false);
            edt_name.setText(QuaveRoApp.getInstance().getUserInfo().userName);
        }
        findViewById(R.id.edt_bank_type).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoadDialog();
        reqBankList();
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_add_bank_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.edt_bank_type:
                // 银行列表尚未加载
                if (mBankList == null) {
                    break;
                }
                // Picker rows follow list order, but the picked row is mapped back to its entry by
                // name only.
                List<String> bankList = new ArrayList<>();
                for (int i = 0; i < mBankList.size(); i++) {
                    bankList.add(mBankList.get(i).nameValuePairs.bank);
                }
                String[] stockArray = bankList.toArray(new String[bankList.size()]);
                OptionPicker nationPicker = new OptionPicker(this, stockArray);
                nationPicker.setCanceledOnTouchOutside(false);
                nationPicker.setDividerRatio(0f);
                // The picker opens on the first bank each time, not on the previous choice.
                nationPicker.setSelectedIndex(0);
                nationPicker.setCycleDisable(true);
                nationPicker.setTextSize(20);
                nationPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        mBankId = getBankID(item);
                        edt_bank_type.setText(item);
                    }
                });
                nationPicker.show();
                break;
            case R.id.btn_save:
                String account = edt_card_number.getText().toString().trim();
                String bankName = edt_name.getText().toString().trim();
                String bankType = edt_bank_type.getText().toString().trim();
                String bankKh = edt_deposit_bank.getText().toString().trim();
                // Checks run in this order and stop at the first empty field; the deposit-bank
                // field is not checked and may be sent empty.
                if("".equals(account)) {
                    showToast("请填写常用的银行卡号");
                } else if("".equals(bankName)) {
                    showToast("请填写持卡人姓名");
                } else if("".equals(bankType)) {
                    showToast("请选择银行类型");
                } else {
                    showLoadDialog();
                    // The bank type is sent as the displayed bank name. The type is fixed at "0",
                    // the account name is sent empty, and the stored phone number goes as
                    // linkType.
                    reqAddAccount("0" ,account, bankName, "", QuaveRoApp.getInstance().getUserInfo().phone ,
                            bankType, bankKh);
                }
                break;
            default:
                break;
        }
        
    }

    /**
     * Linear scan that matches by bank name. If two entries share a name, the last one's id wins.
     * An empty string comes back when the list is null or empty, or when no name matches.
     */
    private String getBankID(String value) {
        List<RespBankList.Values> nationValues = mBankList;
        String bankId = "";
        if (mBankList == null || mBankList.isEmpty()) {
            return bankId;
        }
        for (int i = 0; i < nationValues.size(); i++) {
            if (value.equals(nationValues.get(i).nameValuePairs.bank)) {
                bankId = nationValues.get(i).nameValuePairs.id;
            }
        }
        return bankId;
    }


    /**
     * 获取银行列表
     */
    private void reqBankList() {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/bankList");
        HashMap<String, String> params = new HashMap<String, String>();
        // Fixed paging window from 0 to 100; no further page is requested.
        params.put("startPages", "0");
        params.put("endPages", "100");
        request.setParams(params);
        // The returned task id is how updateSuccess recognises this reply.
        idBankLis = HttpManager.getInstance().requestPost(request, this);
    }
    /**
     * 添加收款账户
     */
    private void reqAddAccount(String type, String account, String bankName, String accountName,
                               String linkType, String bankType, String bankKh) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/addAccount");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("account", account);
        params.put("bankName", bankName);
        params.put("accountName", accountName);
        params.put("linkType", linkType);
        params.put("bankType", bankType);
        params.put("bankKh", bankKh);
        request.setParams(params);
        idAddAccount = HttpManager.getInstance().requestPost(request, this);
    }


    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // Any reply closes the loading dialog, whichever request it answers.
        cancelLoadDialog();
        if(taskid.equals(idBankLis)){
            RespBankList data = JsonHelper.getObjFromJson(json, RespBankList.class);
            // "0000" means success. "0002" and "0103" send the user to LoginRegisterAty and close
            // this screen. Any other code only shows the server message.
            if("0000".equals(data.nameValuePairs.code)){
                mBankList = data.nameValuePairs.data.nameValuePairs.list.values;
            }else if("0002".equals(data.nameValuePairs.code)
                    || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            }else{
                showToast(data.nameValuePairs.msg);
            }
        }else if(taskid.equals(idAddAccount)){
            RespAddAccount data = JsonHelper.getObjFromJson(json, RespAddAccount.class) ;
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast(data.nameValuePairs.msg);
                EventBus.getDefault().post(new RefreshBankInfo());
                finish();
            }else if("0002".equals(data.nameValuePairs.code)
                    || "0103".equals(data.nameValuePairs.code)) {
                // Unlike the bank-list branch, this one opens the login screen without calling
                // finish.
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
            }else{
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // Beyond the superclass handling, an error only dismisses the loading dialog.
        cancelLoadDialog();
    }
}
