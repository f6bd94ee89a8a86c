/*
 * Shows a shareable card for a post passed in the intent, with the group name, position, pay or
 * fee, address, the user's invite code and phone, and a QR code that links to the post. Each share
 * button renders the card layout into a bitmap and hands it to ShareUtils with a SHARE_MEDIA
 * target.
 */
package com.quavero.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.model.UserInfo;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.utils.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.response.RespZpdetilsV2;
import com.quavero.umeng.Defaultcontent;
import com.quavero.umeng.ShareUtils;
import com.quavero.util.ZXingUtils;

public class ShareActivity extends OOBaseAppCompatActivity {
    /**
     * Intent extra key for the RespZpdetilsV2 to show. The caller must supply it, because initView
     * dereferences it at once.
     */
    public final static String KEY_DATA = "KEY_DATA";

    private TextView tv_title;
    private LinearLayout mContainRL;

    private RespZpdetilsV2 mData;

    @Override
    protected void initView() {
        tv_title=(TextView) findViewById(R.id.tv_title);
        mContainRL = (LinearLayout)findViewById(R.id.share_contain_ll);
        mData = (RespZpdetilsV2) getIntent().getSerializableExtra(KEY_DATA);


        tv_title.setText(mData.nameValuePairs.data.nameValuePairs.groupName);

        // refreshData fills the card views; the title already shows the same groupName.
        refreshData(mData.nameValuePairs.data.nameValuePairs);

        findViewById(R.id.share_back_iv).setOnClickListener(this);
        findViewById(R.id.share_wx_ll).setOnClickListener(this);
        findViewById(R.id.share_pyq_ll).setOnClickListener(this);
        findViewById(R.id.share_qq_ll).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_back_iv:
                finish();
                break;
            case R.id.share_wx_ll:
                // Each share builds a new bitmap of mContainRL at tap time, so it matches the card
                // as it is drawn now.
                ShareUtils.shareImage(this,getShareBitmap(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_pyq_ll:
                ShareUtils.shareImage(this,getShareBitmap(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qq_ll:
                ShareUtils.shareImage(this,getShareBitmap(), SHARE_MEDIA.QQ);
                break;
        }

    }

    private void refreshData(RespZpdetilsV2.NameValuePairs2 data) {

        if (data != null) {
            TextView name_tv = (TextView) findViewById(R.id.name_tv);
            TextView job_tv = (TextView) findViewById(R.id.job_tv);
            TextView money_tv = (TextView) findViewById(R.id.money_tv);
            TextView location_tv = (TextView) findViewById(R.id.location_tv);
            TextView phone_code_tv = (TextView) findViewById(R.id.phone_code_tv);
            ImageView erweima_iv = (ImageView) findViewById(R.id.erweima_iv);

            name_tv.setText(data.groupName);
            job_tv.setText(data.zwName);
            // Type "0" shows pay and every other type shows tuition. For pay, gzType 0 gives a
            // min–max range such as 3000元-5000元; otherwise it shows an hourly rate.
            if ("0".equals(data.type)) {
                //招聘信息
                if (data.gzType == 0) {
                    money_tv.setText(" 薪资: " + data.moneyMin + "元-" + data.moneyMax + "元");
                } else {
                    money_tv.setText("薪资: " + data.moneyZerohour + "元/小时");
                }
            } else {
                //培训信息
                money_tv.setText(" 学费: " + data.tuitionFee + "元");
            }
            location_tv.setText(data.groupAddres);
            UserInfo userInfo = QuaveRoApp.getInstance().getUserInfo();
            // The invite code and phone come from the cached user info, which has to be present
            // here.
            phone_code_tv.setText(userInfo.myInviteCode + "：" + userInfo.phone);

            // The QR link appends the post id, the user's phone, os=2 and the login user id as
            // query parameters to Defaultcontent.url.
            String url = Defaultcontent.url + "?id=" + data.id + "&phone="  + QuaveRoApp.getInstance().getUserInfo().phone +  "&os=2&userId=" + QuaveRoApp.getInstance().getLoginUserId();
            // The QR image is rendered at 500 by 500 pixels.
            erweima_iv.setImageBitmap(ZXingUtils.createQRImage(url, 500, 500));
            LogUtil.i("OO","url : " + url);
        }

    }

    /**
     * 获取需要分享的Bitmap
     */
    private Bitmap getShareBitmap() {
        View dView   =   mContainRL;
        // The drawing cache has to be enabled and built before getDrawingCache returns the
        // rendered view; createBitmap then makes the Bitmap that is passed to the share call.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bitmap   =   Bitmap.createBitmap(dView .getDrawingCache());
        return bitmap;
    }
}
