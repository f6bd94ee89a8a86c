/*
 * Collects a name, an 18-character ID number and three photos, then submits them for identity
 * verification. Tapping one of the three photo tiles records which slot is being filled in type
 * and opens a camera or gallery menu. onActivityResult passes the chosen image through
 * BitmapUtil.compressBitmap into the TakePicUtil.TAKE_ROOT file, Base64-encodes that file and
 * uploads it. The upload reply comes back by task id into updateSuccess, which stores the returned
 * value in the slot named by type and redraws that tile through initItem. The save button sends
 * the name, the ID number and the three stored values.
 */
package com.quavero.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.quavaren.utils.FileUtil;
import com.quavaren.utils.LogUtil;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.RefreshUserInfoEvent;
import com.quavero.model.response.RespAuth;
import com.quavero.model.response.RespUpImage;
import com.quavero.util.BitmapUtil;
import com.quavero.util.TakePicUtil;
import com.quavero.widget.BottomMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 实名验证
 */
public class VerifyUserNameAty extends OOBaseAppCompatActivity {

    private TextView edt_user_name;
    private TextView edt_id_card;
    private TextView verify_des_tv;
    /**
     * Holds the camera target URI from takePic until the result callback reads it; a gallery pick
     * overwrites it with the returned URI before use.
     */
    private Uri mPicUri;
    /**
     * Task id of the latest upload request; updateSuccess compares incoming task ids against this
     * and idAuth to choose the reply handler.
     */
    private String idUpImage;
    private int type = 0;//0 身份证正面 1身份证反面 2个人正面头像
    /**
     * Upload results for the three slots. Each stays an empty string until its upload succeeds,
     * and reqAuth sends them as they are.
     */
    private String mIdCardFront = "";
    private String mIdCardBack = "";
    private String mIdCardPerson = "";
    private String idAuth;


    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("实名认证");
        edt_user_name = (TextView) findViewById(R.id.edt_user_name);
        edt_id_card = (TextView) findViewById(R.id.edt_id_card);
        verify_des_tv = (TextView) findViewById(R.id.verify_des_tv);
        // The remark is set only when both the user info and its verifyDes exist; otherwise the
        // text view is left untouched.
        if(QuaveRoApp.getInstance().getUserInfo()!=null && QuaveRoApp.getInstance().getUserInfo().verifyDes!=null){
            verify_des_tv.setText("备注："+QuaveRoApp.getInstance().getUserInfo().verifyDes);
        }

        // Each tile starts with an empty URL, so only its add icon shows.
        initItem(R.id.fl_front_ic_card, "身份证正面照", "");
        initItem(R.id.fl_opposite_ic_card, "身份证反面照", "");
        initItem(R.id.fl_front_user_head, "个人正面头像", "");

        findViewById(R.id.btn_save).setOnClickListener(this);


    }

    /**
     * Redraws one photo tile. It sets the caption and hides both images, then shows either the add
     * icon when imgUrl is null or empty (TextUtils.isEmpty) or the card image loaded from imgUrl.
     * It also sets the click listener again, so calling it after an upload just registers the same
     * listener once more.
     */
    private void initItem(int itemId, String itemName, String imgUrl) {
        View itemView = findViewById(itemId);
        itemView.setOnClickListener(this);
        TextView tv = (TextView) itemView.findViewById(R.id.tv);
        tv.setText(itemName);
        ImageView ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
        ImageView ivIcCard = (ImageView) itemView.findViewById(R.id.iv_ic_card);
        ivAdd.setVisibility(View.INVISIBLE);
        ivIcCard.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(imgUrl)) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivIcCard.setVisibility(View.VISIBLE);
            ImageManager.getInstance().displayImage(imgUrl, ivIcCard);
        }
        ivAdd.setFocusable(false);
        ivIcCard.setFocusable(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_verify_user_name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Checks run in order: empty name, empty ID number, then length. An ID passes only
                // if it is exactly 18 characters after trimming; its characters are not checked
                // further.
                String name = edt_user_name.getText().toString().trim();
                String idcard = edt_id_card.getText().toString().trim();
                if ("".equals(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if ("".equals(idcard)) {
                    showToast("请输入身份证号");
                    return;
                }
                if(idcard.length() != 18){
                    showToast("请输入正确的身份证号");
                    return;
                }
                // The loading dialog is closed in updateSuccess or updateResponseError.
                showLoadDialog();
                // The photo values are not checked here; any slot that was never uploaded is sent
                // as an empty string.
                reqAuth(QuaveRoApp.getInstance().getLoginUserId(), name, idcard, mIdCardFront, mIdCardBack, mIdCardPerson);
                break;
            case R.id.fl_opposite_ic_card:
                // type is set before the menu opens so the later upload reply fills the
                // back-of-card slot. The three tile branches build the same two-item menu:
                // position 0 launches the camera and keeps the URI it returns, and position 1
                // opens the gallery.
                type = 1;
                ArrayList<BottomMenu.MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new BottomMenu.MenuItem("拍照上传"));
                menuItems.add(new BottomMenu.MenuItem("相册选择"));
                new BottomMenu(this, menuItems, new BottomMenu.MenuItemOnClickListener() {
                    @Override
                    public void onClick(int p, BottomMenu bottomMenu) {
                        switch (p) {
                            case 0:
                                mPicUri = TakePicUtil.takePic(VerifyUserNameAty.this, TakePicUtil.TAKE_ROOT);
                                break;
                            case 1:
                                TakePicUtil.pickPic(VerifyUserNameAty.this);
                                break;
                        }
                        // The menu is dismissed for either choice.
                        bottomMenu.dismiss();
                    }
                }).show();
                break;
            case R.id.fl_front_ic_card:
                type = 0;
                ArrayList<BottomMenu.MenuItem> menuItems1 = new ArrayList<>();
                menuItems1.add(new BottomMenu.MenuItem("拍照上传"));
                menuItems1.add(new BottomMenu.MenuItem("相册选择"));
                new BottomMenu(this, menuItems1, new BottomMenu.MenuItemOnClickListener() {
                    @Override
                    public void onClick(int p, BottomMenu bottomMenu) {
                        switch (p) {
                            case 0:
                                mPicUri = TakePicUtil.takePic(VerifyUserNameAty.this, TakePicUtil.TAKE_ROOT);
                                break;
                            case 1:
                                TakePicUtil.pickPic(VerifyUserNameAty.this);
                                break;
                        }
                        bottomMenu.dismiss();
                    }
                }).show();
                break;
            case R.id.fl_front_user_head:
                type = 2;
                ArrayList<BottomMenu.MenuItem> menuItems2 = new ArrayList<>();
                menuItems2.add(new BottomMenu.MenuItem("拍照上传"));
                menuItems2.add(new BottomMenu.MenuItem("相册选择"));
                new BottomMenu(this, menuItems2, new BottomMenu.MenuItemOnClickListener() {
                    @Override
                    public void onClick(int p, BottomMenu bottomMenu) {
                        switch (p) {
                            case 0:
                                mPicUri = TakePicUtil.takePic(VerifyUserNameAty.this, TakePicUtil.TAKE_ROOT);
                                break;
                            case 1:
                                TakePicUtil.pickPic(VerifyUserNameAty.this);
                                break;
                        }
                        bottomMenu.dismiss();
                    }
                }).show();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancelled camera or gallery, does nothing, so
        // type and the stored slots stay as they were.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 291: // 拍照
                    // The camera wrote to mPicUri, so its file path is resolved and compressed
                    // with TAKE_ROOT and the 1024, 1024 bounds; the upload below reads TAKE_ROOT.
                    String path = BitmapUtil.getRealFilePath(this, mPicUri);
                    BitmapUtil.compressBitmap(path, TakePicUtil.TAKE_ROOT, 1024, 1024, false);
                    break;
                case 292: // 相册选择
                    mPicUri = data.getData();
                    path = BitmapUtil.getRealFilePath(this, mPicUri);
                    BitmapUtil.compressBitmap(path, TakePicUtil.TAKE_ROOT, 1024, 1024, false);
                    break;
                default:
                    break;
            }
            // The encoding step reads the TAKE_ROOT file, so each branch above must leave the
            // compressed image there before this runs.
            try {
                showLoadDialog("上传中...");
                String content = FileUtil.encodeBase64File(TakePicUtil.TAKE_ROOT);
                LogUtil.i("OO", content);
                reqUpImage(content, "jpg", "2");
            } catch (Exception e) {
                e.printStackTrace();
                cancelLoadDialog();
                showToast("图片上传失败");
            }
        }
    }

    /**
     * Posts the Base64 content with its file type and upload type. This activity is the observer,
     * and the returned task id is kept in idUpImage so the reply can be recognised.
     */
    private void reqUpImage(String content, String fileType, String upType) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/fileUp/upImage");
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("fileType", fileType);
        params.put("upType", upType);
        request.setParams(params);
        idUpImage = HttpManager.getInstance().requestPost(request, this);
    }

    /**
     * Posts the verification form; the three image parameters carry the values returned by earlier
     * uploads.
     */
    private void reqAuth(String userId, String userName, String idCard, String idImageUrl, String idImage2Url, String idImage3Url) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/auth");
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("idCard", idCard);
        params.put("idImageUrl", idImageUrl);
        params.put("idImage2Url", idImage2Url);
        params.put("idImage3Url", idImage3Url);
        request.setParams(params);
        idAuth = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        if (taskid.equals(idUpImage)) {
            RespUpImage data = JsonHelper.getObjFromJson(json, RespUpImage.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                // type is read when the reply arrives, not when the upload started, so it names
                // the tile tapped most recently.
                switch (type) {
                    case 0:
                        // The data string from the reply is stored for submission and passed to
                        // initItem, which loads it into the tile as an image URL.
                        mIdCardFront = data.nameValuePairs.data;
                        initItem(R.id.fl_front_ic_card, "身份证正面照", mIdCardFront);
                        break;
                    case 1:
                        mIdCardBack = data.nameValuePairs.data;
                        initItem(R.id.fl_opposite_ic_card, "身份证反面照", mIdCardBack);
                        break;
                    case 2:
                        mIdCardPerson = data.nameValuePairs.data;
                        initItem(R.id.fl_front_user_head, "个人正面头像", mIdCardPerson);
                        break;
                }
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idAuth)) {
            RespAuth data = JsonHelper.getObjFromJson(json, RespAuth.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("提交成功");
                // On success the cached user info gets isVerify 2 and is saved back, then a
                // RefreshUserInfoEvent is posted to EventBus subscribers before this screen
                // closes.
                QuaveRoApp.getInstance().getUserInfo().isVerify = 2;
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
        // Apart from the superclass handling, errors only close the loading dialog and leave the
        // form and slots as they were.
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
    }
}
