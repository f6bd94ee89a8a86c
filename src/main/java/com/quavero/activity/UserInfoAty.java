/*
 * Profile screen. Every row is rebuilt from the cached UserInfo in onResume, so edits made in the
 * name, sex, address, verify and EditUserInfoAty screens show up on return. The avatar flow chains
 * several steps: a bottom menu chooses camera or gallery, onActivityResult sends the picture to
 * cropping, and the cropped bitmap is saved, compressed into TAKE_ROOT, Base64-encoded and posted
 * to /fileUp/upImage. When that upload succeeds, the returned URL is posted with the user id to
 * /user/update. Only then are the row, the cached UserInfo and a RefreshUserInfoEvent updated. The
 * two stored task ids keep the two server replies apart.
 */
package com.quavero.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.model.UserInfo;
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
import com.quavero.model.response.RespUpImage;
import com.quavero.model.response.RespUpdate;
import com.quavero.util.BitmapUtil;
import com.quavero.util.TakePicUtil;
import com.quavero.widget.BottomMenu;
import com.quavero.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoAty extends OOBaseAppCompatActivity {
    /**
     * These three codes are matched against requestCode in onActivityResult to tell camera,
     * gallery and crop results apart.
     */
    private static final int PIC_REQUEST_CODE_SCAN = 291;
    private static final int PIC_REQUEST_CODE_GALLERY = 292;
    private static final int PIC_REQUEST_CODE_CROP = 293;

    /**
     * Shared between the camera launch in the bottom menu and onActivityResult, which passes it to
     * the crop step. Gallery results overwrite it with the picked URI.
     */
    private Uri mPicUri;
    /**
     * Holds the uploaded avatar URL between the upImage reply and the update reply, because the
     * second reply does not carry it.
     */
    private String mNewUrl = "";

    /**
     * Each id is set when its request is posted and compared in updateSuccess to choose which
     * response type to parse.
     */
    private String idUpImage;                   // id       上传图片
    private String idUpdate;                   //  id         完善个人资料

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("个人资料");
    }

    /**
     * Fills one profile row and makes it clickable. A row only responds to taps after this has run
     * for it, which first happens in onResume. An empty itemName leaves the layout's label
     * unchanged.
     */
    void setItemValue(int itemId, String itemName, String itemValue, String imgUrl) {
        View view = findViewById(itemId);
        view.setOnClickListener(this);
        if (!TextUtils.isEmpty(itemName)) {
            ((TextView) view.findViewById(R.id.tv_item)).setText(itemName);
        }
        // An empty value hides the text view rather than showing a blank, so empty and null values
        // look the same.
        if (TextUtils.isEmpty(itemValue)) {
            view.findViewById(R.id.tv_item_value).setVisibility(View.GONE);
        } else {
            TextView itemTextView = (TextView) view.findViewById(R.id.tv_item_value);
            itemTextView.setVisibility(View.VISIBLE);
            itemTextView.setText(itemValue);
        }
        // imgUrl has three cases. Empty hides the image. "1" shows the image view without loading
        // anything, which onResume uses when there is no avatar. Any other string is loaded as a
        // URL through ImageManager.
        if (TextUtils.isEmpty(imgUrl)) {
            view.findViewById(R.id.iv_item_value).setVisibility(View.GONE);
        } else if ("1".equals(imgUrl)) {
            view.findViewById(R.id.iv_item_value).setVisibility(View.VISIBLE);
        } else {
            CircleImageView iv = (CircleImageView) view.findViewById(R.id.iv_item_value);
            iv.setVisibility(View.VISIBLE);
            ImageManager.getInstance().displayImage(imgUrl, iv);
        }
        // These five rows get this activity as their listener on every call, whatever itemId is.
        findViewById(R.id.item_wx).setOnClickListener(this);
        findViewById(R.id.item_qq).setOnClickListener(this);
        findViewById(R.id.item_email).setOnClickListener(this);
        findViewById(R.id.item_skill).setOnClickListener(this);
        findViewById(R.id.item_work).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_user_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. Rows are rewritten from the cached user object
        // rather than fetched from the server.
        UserInfo userInfo = QuaveRoApp.getInstance().getUserInfo();
        if (userInfo.userName != null && !"".equals(userInfo.userName)) {
            setItemValue(R.id.item_name, "姓名", userInfo.userName, "");
        } else {
            setItemValue(R.id.item_name, "姓名", "", "");
        }

        // Maps sex 0, 1 and 2 to their labels, and any other value to the fallback label. For
        // example, 3 shows the fallback.
        switch (userInfo.sex) {
            case 0:
                setItemValue(R.id.item_sex, "性别", "保密", "");
                break;
            case 1:
                setItemValue(R.id.item_sex, "性别", "男", "");
                break;
            case 2:
                setItemValue(R.id.item_sex, "性别", "女", "");
                break;
            default:
                setItemValue(R.id.item_sex, "性别", "其他", "");
                break;
        }

        // Passing "1" instead of an empty string keeps the avatar image view visible when headImg
        // is missing.
        if (userInfo.headImg != null && !"".equals(userInfo.headImg)) {
            setItemValue(R.id.item_head_img, "头像", "", userInfo.headImg);
        } else {
            setItemValue(R.id.item_head_img, "头像", "", "1");
        }

        if (userInfo.userNick != null && !"".equals(userInfo.userNick)) {
            setItemValue(R.id.item_cute_name, "昵称", userInfo.userNick, "");
        } else {
            setItemValue(R.id.item_cute_name, "昵称", "", "");
        }
        if (userInfo.myInviteCode != null && !"".equals(userInfo.myInviteCode)) {
            setItemValue(R.id.item_invitation_code, "邀请码", userInfo.myInviteCode, "");
        } else {
            setItemValue(R.id.item_invitation_code, "邀请码", "", "");
        }

        // Only 0, 1 and 2 are handled. Any other value skips setItemValue, leaving the row's text
        // and listener as the layout or an earlier pass set them.
        switch (userInfo.isVerify) {
            case 0:
                setItemValue(R.id.item_verify_user_name, "实名认证", "认证后成为经纪人", "");
                break;
            case 1:
                setItemValue(R.id.item_verify_user_name, "实名认证", "已成为经纪人", "");
                break;
            case 2:
                setItemValue(R.id.item_verify_user_name, "实名认证", "正在认证成为经纪人", "");
                break;
        }


        if (userInfo.phone != null && !"".equals(userInfo.phone)) {
            setItemValue(R.id.item_phone, "手机", userInfo.phone, "");
        } else {
            setItemValue(R.id.item_phone, "手机", "", "");
        }
        if (userInfo.wechat != null && !"".equals(userInfo.wechat)) {
            setItemValue(R.id.item_wx, "微信", userInfo.wechat, "");
        } else {
            setItemValue(R.id.item_wx, "微信", "", "");
        }
        if (userInfo.qq != null && !"".equals(userInfo.qq)) {
            setItemValue(R.id.item_qq, "QQ", userInfo.qq, "");
        } else {
            setItemValue(R.id.item_qq, "QQ", "", "");
        }
        if (userInfo.email != null && !"".equals(userInfo.email)) {
            setItemValue(R.id.item_email, "邮箱", userInfo.email, "");
        } else {
            setItemValue(R.id.item_email, "邮箱", "", "");
        }
        if (userInfo.address != null && !"".equals(userInfo.address)) {
            setItemValue(R.id.item_address, "住址", userInfo.address, "");
        } else {
            setItemValue(R.id.item_address, "住址", "", "");
        }
        if (userInfo.strongPoint != null && !"".equals(userInfo.strongPoint)) {
            setItemValue(R.id.item_skill, "技能特长", userInfo.strongPoint, "");
        } else {
            setItemValue(R.id.item_skill, "技能特长", "", "");
        }
        if (userInfo.exe != null && !"".equals(userInfo.exe)) {
            setItemValue(R.id.item_work, "工作经历", userInfo.exe, "");
        } else {
            setItemValue(R.id.item_work, "工作经历", "", "");
        }
    }

    @Override
    public void onClick(View v) {
        // Rows with no case here, such as the phone and invitation-code rows, do nothing when
        // tapped even though setItemValue gives them a listener.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.item_name:
                startActivity(new Intent(this, NameAty.class));
                break;
            case R.id.item_sex:
                startActivity(new Intent(this, SexAty.class));
                break;
            case R.id.item_head_img:
                ArrayList<BottomMenu.MenuItem> items = new ArrayList<>();
                items.add(new BottomMenu.MenuItem("拍照上传"));
                items.add(new BottomMenu.MenuItem("相册选择"));
                // Position 0 launches the camera and keeps the returned URI for the crop step.
                // Position 1 opens the gallery. The menu is dismissed after either choice.
                new BottomMenu(this, items, new BottomMenu.MenuItemOnClickListener() {
                    @Override
                    public void onClick(int position, BottomMenu bottomMenu) {
                        switch (position) {
                            case 0: {// 拍照获取
                                mPicUri = TakePicUtil.takePic(UserInfoAty.this, TakePicUtil.TAKE_ROOT);
                                break;
                            }
                            case 1: {// 从相册获取照片
                                TakePicUtil.pickPic(UserInfoAty.this);
                                break;
                            }
                        }
                        bottomMenu.dismiss();
                    }
                }).show();

                break;
            // Several rows open the same EditUserInfoAty and differ only in the KET_TYPE extra,
            // which tells that screen which field to edit.
            case R.id.item_cute_name: {
                Intent nickIntent = new Intent(this, EditUserInfoAty.class);
                nickIntent.putExtra("KET_TYPE", "KET_NICKNAME");
                startActivity(nickIntent);
                break;
            }
            case R.id.item_verify_user_name:
                // Uses the cached verification state at tap time. State 0 opens verification,
                // state 2 shows an in-progress toast, and state 1 or any other value does nothing.
                switch (QuaveRoApp.getInstance().getUserInfo().isVerify) {
                    case 0:
                        startActivity(new Intent(this, VerifyUserNameAty.class));
                        break;
                    case 1:
                        break;
                    case 2:
                        showToast("认证中");
                        break;
                }
                break;
            case R.id.item_wx: {
                Intent wxIntent = new Intent(this, EditUserInfoAty.class);
                wxIntent.putExtra("KET_TYPE", "KET_WX");
                startActivity(wxIntent);
            }
            break;
            case R.id.item_qq: {
                Intent qqIntent = new Intent(this, EditUserInfoAty.class);
                qqIntent.putExtra("KET_TYPE", "KET_QQ");
                startActivity(qqIntent);
            }
            break;
            case R.id.item_email: {
                Intent emailIntent = new Intent(this, EditUserInfoAty.class);
                emailIntent.putExtra("KET_TYPE", "KET_EMAIL");
                startActivity(emailIntent);
            }
            break;
            case R.id.item_address:
                startActivity(new Intent(this, AddressAty.class));
                break;
            case R.id.item_skill: {
                Intent skillIntent = new Intent(this, EditUserInfoAty.class);
                skillIntent.putExtra("KET_TYPE", "KET_SKILL");
                startActivity(skillIntent);
            }
            break;
            case R.id.item_work: {
                Intent exeIntent = new Intent(this, EditUserInfoAty.class);
                exeIntent.putExtra("KET_TYPE", "KET_EXE");
                startActivity(exeIntent);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes, so the avatar stays
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case PIC_REQUEST_CODE_SCAN:
                    // 裁减图片
                    TakePicUtil.onActivityResult(this, requestCode, data, mPicUri);
                    break;
                case PIC_REQUEST_CODE_GALLERY:
                    // For gallery picks the URI comes from the result intent and replaces mPicUri
                    // before cropping.
                    mPicUri = data.getData();
                    TakePicUtil.onActivityResult(this, requestCode, data, mPicUri);
                    break;
                case PIC_REQUEST_CODE_CROP:
                    Bundle extras = data.getExtras();
                    // Without extras there is no cropped bitmap, so the flow stops silently
                    // without showing a dialog or toast.
                    if (null == extras)
                        return;
                    Bitmap bmp = (Bitmap) extras.getParcelable("data");
                    try {
                        // The bitmap is saved first, then compressed into TAKE_ROOT within 1024 by
                        // 1024. TAKE_ROOT is the file that is encoded and uploaded, so the
                        // compress step must come before encoding.
                        String path = BitmapUtil.saveImage(bmp, "take_pic");
                        BitmapUtil.compressBitmap(path, TakePicUtil.TAKE_ROOT, 1024, 1024, true);
                        showLoadDialog("上传中...");
                        String lPic = FileUtil.encodeBase64File(TakePicUtil.TAKE_ROOT);
                        LogUtil.i("OO", lPic);
                        // Sent with file type "jpg" and upType "1".
                        reqUpImage(lPic, "jpg", "1");
                    } catch (Exception e) {
                        // Any failure in saving, compressing, encoding or posting clears a dialog
                        // that may already be showing and reports the upload as failed.
                        e.printStackTrace();
                        cancelLoadDialog();
                        showToast("图片上传失败");
                    }
                    break;
            }
        }
    }


    private void reqUpImage(String content, String fileType, String upType) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/fileUp/upImage");
        //设置请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("fileType", fileType);
        params.put("upType", upType);
        request.setParams(params);
        // Kept so updateSuccess can recognise the upload reply and start the profile update.
        idUpImage = HttpManager.getInstance().requestPost(request, this);

    }

    private void reqUpdate(String id, String headImg) {//完善个人信息
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/update");
        //设置请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("headImg", headImg);
        request.setParams(params);
        // Kept so updateSuccess can recognise the profile update reply that follows a successful
        // upload.
        idUpdate = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // Runs first for every reply. The upload branch then shows the dialog again while the
        // chained update request is in flight.
        cancelLoadDialog();
        if (taskid.equals(idUpImage)) {
            RespUpImage data = JsonHelper.getObjFromJson(json, RespUpImage.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                //上传头像成功后请求修改个人资料接口
                mNewUrl = data.nameValuePairs.data;
                showLoadDialog();
                reqUpdate(QuaveRoApp.getInstance().getLoginUserId(), mNewUrl);

            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idUpdate)) {
            RespUpdate data = JsonHelper.getObjFromJson(json, RespUpdate.class);
            // The local state is changed only after the server confirms the update. A failed
            // update leaves the old avatar in the row and in the cache.
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("修改成功");
                //修改 本地数据 头像url
                setItemValue(R.id.item_head_img, "头像", "", mNewUrl);
                // The headImg change is made on the cached object and then handed back to
                // setUserInfo. RefreshUserInfoEvent lets subscribers elsewhere redraw with the new
                // avatar.
                QuaveRoApp.getInstance().getUserInfo().headImg = mNewUrl;
                QuaveRoApp.getInstance().setUserInfo(QuaveRoApp.getInstance().getUserInfo());
                EventBus.getDefault().post(new RefreshUserInfoEvent());
            } else if ("0002".equals(data.nameValuePairs.code)
                    || "0103".equals(data.nameValuePairs.code)) {//登录失效
                gotoActivty(LoginRegisterAty.class);
                showToast("登录失效");
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // A transport error only dismisses the dialog. If it happens on the second request, the
        // image is uploaded but the profile and cache keep the old avatar.
        cancelLoadDialog();
    }
}
