/*
 * Shows the detail page for either a recruitment posting or a training course, chosen by the type
 * extra: "0" selects recruitment labels and any other value selects training. initView reads the
 * id and type extras and sets the section labels, then initData shows the loading dialog and posts
 * the id to the v2 detail endpoint. updateSuccess matches the returned task id, parses the JSON,
 * and passes it to refreshDataV2, which fills the text views, two WebViews, a banner image and the
 * image carousel. The parsed response is kept in mDataV2 and read again by onClick, which needs it
 * for sharing. The sign-up button opens a two-item bottom menu whose choices start the sign-up
 * form with a mode string built from who signs up and the page type.
 */
package com.quavero.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalberia.R;
import com.bigkoo.convenientbanner.holder.Holder;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.DateUtil;
import com.quavaren.utils.LogUtil;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.adatper.MainBannerBean;
import com.quavero.model.response.RespZpdetils;
import com.quavero.model.response.RespZpdetilsV2;
import com.quavero.widget.BottomMenu;
import com.quavero.widget.ImageCycleView;
import com.quavero.widget.NoScrollWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecruitEduDetatilAty extends OOBaseAppCompatActivity{
    /**
     * Extra keys callers put on the starting Intent; mType "0" means recruitment, and any other
     * value, a missing extra included, means training.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * mId is passed unchanged to the detail request and to the sign-up form as "key_id".
     */
    private String mId;
    private String mType;

    private MyWebChromeClient mMyWebChromeClient;

    @Override
    protected int layoutId() {
        return R.layout.activity_recruit_edu_detail;
    }

    @Override
    protected void initView() {
        // 获得参数
        mId = getIntent().getStringExtra(KEY_ID);
        // A missing extra yields null here; the literal-first "0".equals checks below then pick
        // the training branch instead of throwing.
        mType = getIntent().getStringExtra(KEY_TYPE);
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        TextView  company_detail_title_tv = (TextView) findViewById(R.id.company_detail_title_tv);

        mICV = (ImageCycleView) findViewById(R.id.icv);


        TextView  two_tv = (TextView) findViewById(R.id.two_tv);
        TextView  three_tv = (TextView) findViewById(R.id.three_tv);
        TextView  four_tv = (TextView) findViewById(R.id.four_tv);
        TextView  five_tv = (TextView) findViewById(R.id.five_tv);
        TextView  six_tv = (TextView) findViewById(R.id.six_tv);
        TextView  seven_tv = (TextView) findViewById(R.id.seven_tv);
        if ("0".equals(mType)) {
            titleTV.setText("招聘详情");
            two_tv.setText("拿多少钱");
            three_tv.setText("干什么活");
            four_tv.setText("吃住安排");
            five_tv.setText("有啥福利");
            six_tv.setText("应聘要求");
            seven_tv.setText("应聘流程");
            company_detail_title_tv.setText("企业简介");
        }else {
            titleTV.setText("培训详情");
            two_tv.setText("培训内容");
            three_tv.setText("培训时间");
            four_tv.setText("交多少钱");
            five_tv.setText("吃住安排");
            six_tv.setText("有啥要求");
            seven_tv.setText("报名流程");
            company_detail_title_tv.setText("学校介绍");
        }
        // All four views are handled in onClick by view id; right_iv and btn_share fall into the
        // same case.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.right_iv).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The dialog opened here is cancelled in both updateSuccess and updateResponseError, so it
        // closes on either outcome of the request.
        showLoadDialog();
        // reqZpdetilsV2 stores the task id that updateSuccess later compares against, so the
        // response is routed to refreshDataV2.
        reqZpdetilsV2(mId);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Fills the shared header views from the v1 response shape; for example, with mType "0",
     * moneyMin 3000 and moneyMax 5000 the pay line reads " 薪资: 3000元-5000元".
     */
    private void refreshData(RespZpdetils.NameValuePairs2 data) {
        TextView companyNameTV = (TextView) findViewById(R.id.tv_company);
        TextView addressTV = (TextView) findViewById(R.id.tv_company_address);
        TextView jobNameTV = (TextView) findViewById(R.id.tv_job);
        TextView payTV = (TextView) findViewById(R.id.tv_pay);
        TextView needPeopleTV = (TextView) findViewById(R.id.tv_need_people_value);
        TextView view = (TextView) findViewById(R.id.tv_need_people);
        TextView getPeopleTV = (TextView) findViewById(R.id.tv_get_people_value);
        TextView deadlineTV = (TextView) findViewById(R.id.tv_deadline_value);
        TextView remainTimeTV = (TextView) findViewById(R.id.tv_remain_time_value);
        TextView jjDesTV = (TextView) findViewById(R.id.jj_des_tv);
        TextView tv_reward = (TextView) findViewById(R.id.tv_reward);
        NoScrollWebView wv = (NoScrollWebView) findViewById(R.id.wv);

        companyNameTV.setText(data.groupName);
        addressTV.setText(data.groupAddres);
        if ("0".equals(mType)) {
            jobNameTV.setText(data.zwName);
            payTV.setText(" 薪资: " +  data.moneyMin + "元-" + data.moneyMax + "元");
        }else {
            jobNameTV.setText(data.zyDes);
            payTV.setText(" 学费: " +data.tuitionFee+ "元");
        }
        needPeopleTV.setText(data.needNum + "人");
        getPeopleTV.setText(data.bmNum+ "人");
        // Keeps only the part of endTime before its first space, so "A B" shows "A"; an endTime
        // with no space makes indexOf return -1 and substring throw
        // StringIndexOutOfBoundsException, and a null endTime throws NullPointerException.
        deadlineTV.setText(data.endTime.substring(0, data.endTime.indexOf(" ")));
        // Hands the current time and the full endTime string to DateUtil.getDistanceTime and shows
        // its result unchanged.
        remainTimeTV.setText(DateUtil.getDistanceTime(DateUtil.getCurrentTime(), data.endTime));
        jjDesTV.setText("奖金：" + data.jjDes);

        tv_reward.setText("奖金 ¥" + data.jjMoney + "/人");

        loadUrl(wv, "http://www.recruit-portal.example/ican-web/pages/ican/template/template.jsp?contentId=" + data.groupUrl);
    }

    /**
     * Does the same header work as refreshData, and also labels the head-count row, chooses the
     * pay format by gzType, and fills the extra description sections, the second WebView, the
     * group image and the carousel.
     */
    private void refreshDataV2(RespZpdetilsV2.NameValuePairs2 data) {
        TextView companyNameTV = (TextView) findViewById(R.id.tv_company);
        TextView addressTV = (TextView) findViewById(R.id.tv_company_address);
        TextView jobNameTV = (TextView) findViewById(R.id.tv_job);
        TextView payTV = (TextView) findViewById(R.id.tv_pay);
        TextView needPeopleTV = (TextView) findViewById(R.id.tv_need_people_value);
        TextView tv_need_people = (TextView) findViewById(R.id.tv_need_people);
        TextView getPeopleTV = (TextView) findViewById(R.id.tv_get_people_value);
        TextView deadlineTV = (TextView) findViewById(R.id.tv_deadline_value);
        TextView remainTimeTV = (TextView) findViewById(R.id.tv_remain_time_value);
        TextView jjDesTV = (TextView) findViewById(R.id.jj_des_tv);
        TextView tv_reward = (TextView) findViewById(R.id.tv_reward);
        WebView wv = (WebView) findViewById(R.id.wv);

        TextView qiye_des_tv = (TextView) findViewById(R.id.qiye_des_tv);
        WebView zp_wv = (WebView) findViewById(R.id.zp_wv);
        TextView rz_des_tv = (TextView) findViewById(R.id.rz_des_tv);
        ImageView banner_iv = (ImageView) findViewById(R.id.banner_iv);
        TextView xzfl_des_tv = (TextView) findViewById(R.id.xzfl_des_tv);
        TextView zp_des_tv = (TextView) findViewById(R.id.zp_des_tv);
        TextView ypyq_tv = (TextView) findViewById(R.id.ypyq_tv);
        TextView yplc_tv = (TextView) findViewById(R.id.yplc_tv);
        companyNameTV.setText(data.groupName);
        addressTV.setText(data.groupAddres);
        if ("0".equals(mType)) {
            tv_need_people.setText("需求人数");
            jobNameTV.setText(data.zwName);
            /**
             * 0 底薪+提成
             * 1 零时工
             */
            if(data.gzType==0){
                payTV.setText(" 薪资: " +  data.moneyMin + "元-" + data.moneyMax + "元");
            }else{
                payTV.setText("薪资: " +  data.moneyZerohour + "元/小时");
            }
        }else {
            tv_need_people.setText("招生人数");
            jobNameTV.setText(data.zyDes);
            payTV.setText(" 学费: " +data.tuitionFee+ "元");
        }
        needPeopleTV.setText(data.needNum + "人");
        getPeopleTV.setText(data.bmNum+ "人");
        deadlineTV.setText(data.endTime.substring(0, data.endTime.indexOf(" ")));
        remainTimeTV.setText(DateUtil.getDistanceTime(DateUtil.getCurrentTime(), data.endTime));
        // Unlike refreshData, jjDes is shown without the "奖金：" prefix.
        jjDesTV.setText(data.jjDes);

        tv_reward.setText("奖金 ¥" + data.jjMoney + "/人");

        loadUrl(wv, "http://www.recruit-portal.example/ican-web/pages/ican/template/template.jsp?contentId=" + data.groupUrl);

        qiye_des_tv.setText(data.zxflDes);
        // The second WebView loads the same template page, keyed by orderUrl instead of groupUrl.
        loadUrl(zp_wv, "http://www.recruit-portal.example/ican-web/pages/ican/template/template.jsp?contentId=" + data.orderUrl);
        rz_des_tv.setText(data.ysFl);
        ImageManager.getInstance().displayImage(data.groupImage,banner_iv);
        xzfl_des_tv.setText(data.flDes);
        zp_des_tv.setText(data.postDes);
        ypyq_tv.setText(data.ypYq);
        yplc_tv.setText(data.msgDes);
        // groupImagesList is dereferenced before refreshBanner runs, so a null groupImagesList
        // throws here; refreshBanner only guards against a null or empty values list.
        refreshBanner(data.groupImagesList.values);


    }


    /**
     * Each call configures the given WebView's own settings and clients, so the two WebViews
     * filled by refreshDataV2 are set up independently.
     */
    private void loadUrl(WebView wv,String url) {
        LogUtil.i("OO", "url : " + url);
        WebSettings webSettings = wv.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        // 隐藏横向滚动条
        wv.setHorizontalScrollBarEnabled(false);
        // 隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // The 50 percent initial scale works together with the wide viewport set on the line
        // above.
        wv.setInitialScale(50);
        // 没有协议头时补上 http://
        if (url != null && !"".equals(url) && !url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient(){

            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress report below 100 calls showLoadDialog and one at 100 calls
                // cancelLoadDialog, so while both WebViews load, whether the dialog ends up shown
                // depends on which page reports last.
                if(newProgress==100){
                    cancelLoadDialog();
                }else{
                    showLoadDialog();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each branch clears the opposite flag before adding its own, so the window never carries
        // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN together: portrait leaves fullscreen,
        // landscape enters it.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Tracks at most one custom view from a WebView: a second show request while one is held is
     * refused at once through its callback, showing switches the activity to landscape, and hiding
     * switches it back to portrait.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The view is only remembered along with its callback; this method does not add it to
            // any layout.
            super.onShowCustomView(view, callback);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            // The null guard makes a hide without a prior show a no-op, and the super call is
            // skipped in that case too.
            if (mCustomView != null) {
                mCustomView.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                // 设置为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        }
    }

    /**
     * Set in initView; refreshBanner dereferences it, so banner refreshes must happen after
     * initView has run.
     */
    private ImageCycleView mICV;

    /**
     * Banner page holder: createView builds one FIT_XY ImageView, and UpdateUI loads data.img into
     * that same view, so UpdateUI depends on createView having run first on this holder.
     */
    public class MainBannerHolderView implements Holder<MainBannerBean>{
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MainBannerBean data) {
            ImageManager.getInstance().displayImage(data.img,imageView);
        }
    }

    /**
     * Hides the carousel for a null or empty list; otherwise it collects each entry's imageId in
     * list order and hands the URLs to ImageCycleView together with a loader.
     */
    private void refreshBanner(List<RespZpdetilsV2.Values> barList){
        if(barList==null||barList.size()<=0){
            mICV.setVisibility(View.GONE);
            return ;
        }
        List<String> imgList = new ArrayList<String>();
        // One URL is added per entry, whatever its value, so the list keeps the server's order and
        // length.
        for (int i = 0; i < barList.size(); i++) {
            imgList.add(barList.get(i).nameValuePairs.imageId);
        }

        if(imgList.isEmpty()){
            mICV.setVisibility(View.GONE);
        }else{
            // The cast holds because imgList is created as an ArrayList above; each page image is
            // loaded through ImageManager in displayImage.
            mICV.setImageResources((ArrayList<String>) imgList, new ImageCycleView.ImageCycleViewListener() {

                @Override
                public void onImageClick(int position, View imageView) {

                }

                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    ImageManager.getInstance().displayImage(imageURL, imageView);
                }
            });

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.right_iv:
            case R.id.btn_share:
                // Sharing needs both a login and a loaded v2 response with data; if the user is
                // logged in but the response or its data is missing, the tap does nothing, and if
                // the user is not logged in the login screen opens instead.
                if (QuaveRoApp.getInstance().isLogin() && mDataV2 != null && mDataV2.nameValuePairs.data != null) {
                    Intent intent = new Intent(RecruitEduDetatilAty.this, ShareActivity.class);
                    intent.putExtra("KEY_DATA", mDataV2);
                    startActivity(intent);
                } else if (!QuaveRoApp.getInstance().isLogin()) {
                    startActivity(new Intent(RecruitEduDetatilAty.this, LoginRegisterAty.class));
                }
                break;
            case R.id.btn:
                if (QuaveRoApp.getInstance().isLogin()) {
                    // Both branches build the same two menu items and differ only in key_mode:
                    // recruitment sends KEY_BT_QZ or KEY_ZJ_QZZ, and training sends KEY_BT_QX or
                    // KEY_ZJ_QX.
                    if ("0".equals(mType)) {
                        ArrayList<BottomMenu.MenuItem> list = new ArrayList<BottomMenu.MenuItem>(2);
                        list.add(new BottomMenu.MenuItem("经纪人帮Ta报名","#ffffff"));
                        list.add(new BottomMenu.MenuItem("自己报名","#ffffff"));
                        BottomMenu bottomMenu = new BottomMenu(RecruitEduDetatilAty.this, list, new BottomMenu.MenuItemOnClickListener() {
                            @Override
                            public void onClick(int position, BottomMenu bottomMenu) {
                                // A negative position skips the switch, but the menu is still
                                // dismissed below.
                                if (position >= 0) {
                                    switch (position) {
                                        case 0:
                                            // 经纪人帮Ta报名
                                            if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                                                Intent intent = new Intent(RecruitEduDetatilAty.this, AddJobHunterLearnerAty.class);
                                                intent.putExtra("key_id", mId);
                                                intent.putExtra("key_mode", "KEY_BT_QZ");
                                                startActivity(intent);
                                            } else if (2 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                                                showToast("经纪人身份认证审核中");
                                            } else {
                                                startActivity(new Intent(RecruitEduDetatilAty.this, VerifyUserNameAty.class));
                                            }
                                            break;
                                        case 1:
                                            // 自己报名
                                            Intent intent = new Intent(RecruitEduDetatilAty.this, AddJobHunterLearnerAty.class);
                                            intent.putExtra("key_id", mId);
                                            intent.putExtra("key_mode", "KEY_ZJ_QZZ");
                                            startActivity(intent);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Dismissal happens after every tap, whether or not a screen was
                                // started.
                                bottomMenu.dismiss();
                            }
                        });
                        bottomMenu.show();
                    } else {
                        ArrayList<BottomMenu.MenuItem> list = new ArrayList<BottomMenu.MenuItem>(2);
                        list.add(new BottomMenu.MenuItem("经纪人帮Ta报名","#ffffff"));
                        list.add(new BottomMenu.MenuItem("自己报名","#ffffff"));
                        BottomMenu bottomMenu = new BottomMenu(RecruitEduDetatilAty.this, list, new BottomMenu.MenuItemOnClickListener() {
                            @Override
                            public void onClick(int position, BottomMenu bottomMenu) {
                                if (position >= 0) {
                                    switch (position) {
                                        case 0:
                                            // 经纪人帮Ta报名
                                            if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                                                Intent intent = new Intent(RecruitEduDetatilAty.this, AddJobHunterLearnerAty.class);
                                                intent.putExtra("key_id", mId);
                                                intent.putExtra("key_mode", "KEY_BT_QX");
                                                startActivity(intent);
                                            } else if (2 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                                                showToast("经纪人身份认证审核中");
                                            } else {
                                                startActivity(new Intent(RecruitEduDetatilAty.this, VerifyUserNameAty.class));
                                            }
                                            break;
                                        case 1:
                                            // 自己报名
                                            Intent intent = new Intent(RecruitEduDetatilAty.this, AddJobHunterLearnerAty.class);
                                            intent.putExtra("key_id", mId);
                                            intent.putExtra("key_mode", "KEY_ZJ_QX");
                                            startActivity(intent);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                bottomMenu.dismiss();
                            }
                        });
                        bottomMenu.show();
                    }
                } else {
                    startActivity(new Intent(RecruitEduDetatilAty.this, LoginRegisterAty.class));
                }
                break;
            default:
                break;
        }
    }

    // 查询 招聘/培训 详情
    private String idZpdetils;
    /**
     * Posts the id to the v1 detail endpoint and keeps the returned task id so updateSuccess can
     * tell this response apart from the v2 one.
     */
    private void reqZpdetils(String id) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/zpdetils");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request.setParams(params);
        idZpdetils = HttpManager.getInstance().requestPost(request, this);
    }
    private String idZpdetilsV2;
    /**
     * Same request shape as reqZpdetils, sent to the v2 path; the task id kept here routes the
     * reply to refreshDataV2.
     */
    private void reqZpdetilsV2(String id) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/v2/zpdetils");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        request.setParams(params);
        idZpdetilsV2 = HttpManager.getInstance().requestPost(request, this);
    }
    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // A stored id that is still null never equals the incoming taskid, so a request that was
        // never sent cannot match.
        if (taskid.equals(idZpdetils)) {
            mData = JsonHelper.getObjFromJson(json, RespZpdetils.class);
            if ("0000".equals(mData.nameValuePairs.code)) {
                refreshData(mData.nameValuePairs.data.nameValuePairs);
            } else if ("0002".equals(mData.nameValuePairs.code) || "0103".equals(mData.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(mData.nameValuePairs.msg);
            } else {
                showToast(mData.nameValuePairs.msg);
            }
        }else if(taskid.equals(idZpdetilsV2)){
            // mDataV2 is assigned before the code check, so after a failure code onClick still
            // sees a response object, but its share check also requires non-null data.
            mDataV2 = JsonHelper.getObjFromJson(json, RespZpdetilsV2.class);
            if ("0000".equals(mDataV2.nameValuePairs.code)) {
                refreshDataV2(mDataV2.nameValuePairs.data.nameValuePairs);
            } else if ("0002".equals(mDataV2.nameValuePairs.code) || "0103".equals(mDataV2.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(mDataV2.nameValuePairs.msg);
            } else {
                showToast(mDataV2.nameValuePairs.msg);
            }
        }
    }
    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
    }
    /**
     * Last parsed responses; mDataV2 is also read by onClick for sharing, so it must be set before
     * the share action can do anything.
     */
    private RespZpdetilsV2 mDataV2;
    private RespZpdetils mData;
}
