/*
 * Drives the home tab: it binds the views, asks the server for home content for a city code, and
 * fills the image carousel, notice marquee, corporate-style row and the recruitment, training and
 * trends lists from that one response. Loads start from refreshData, from a non-location
 * SelectCityEvent or from a pull-down, and each goes through reqHomeMain. HttpManager calls back
 * updateSuccess or updateResponseError with a task id, which is matched against the ids stored at
 * request time. After home data arrives, the parameter config and then the city list are fetched
 * only if the app singleton lacks them. EventBus registration runs from onInitView to
 * onDestroyView.
 */
package com.quavero.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseFrag;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.LogUtil;
import com.quavaren.utils.ShareUtil;
import com.quavaren.utils.ViewUtil;
import com.quavaren.view.HorizontalListView;
import com.quavaren.view.NoScrollGridView;
import com.quavaren.view.NoScrollListView;
import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.activity.AllRecruitAty;
import com.quavero.activity.CorporateMoreAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.MainActivity;
import com.quavero.activity.MoreTrendsAty;
import com.quavero.activity.MsgAty;
import com.quavero.activity.RecruitEduDetatilAty;
import com.quavero.activity.SearchJobAty;
import com.quavero.activity.SelectCityAty;
import com.quavero.activity.TrendsDetailActivity;
import com.quavero.activity.VerifyUserNameAty;
import com.quavero.activity.WebActivity;
import com.quavero.adapter.MainCorporateAdapter;
import com.quavero.adapter.MainGridActionAdapter;
import com.quavero.adapter.MainRecruidAdapter;
import com.quavero.adapter.TrendsAdapter;
import com.quavero.adapter.VpMainCorporateStylePagerAdapter;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.adatper.MainBannerBean;
import com.quavero.model.adatper.MainGridActionBean;
import com.quavero.model.adatper.NoticeBean;
import com.quavero.model.eventbus.NewMsgEvent;
import com.quavero.model.eventbus.SelectCityEvent;
import com.quavero.model.eventbus.ShowIndexPopEvent;
import com.quavero.model.response.RespCityList;
import com.quavero.model.response.RespDtList;
import com.quavero.model.response.RespGgList;
import com.quavero.model.response.RespGroupList;
import com.quavero.model.response.RespHomeMain;
import com.quavero.model.response.RespParamsConfig;
import com.quavero.model.response.RespZpList;
import com.quavero.util.CityUtil;
import com.quavero.widget.ImageCycleView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 *  首页
 */
public class MainFrgm extends OOBaseFrag implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    ImageView iv_msg;
    EditText edt_search;
    View view_search;
    /**
     * mBanner is the image banner started in onResume; mBannerNotice pages the notice entries
     * built in initNoticeBanner.
     */
    ConvenientBanner mBanner, mBannerNotice;
    NoScrollListView lv_enroll_info, lv_edu_info, lv_trends;
    /**
     * Both recruitment and education lists use MainRecruidAdapter; the "0" or "1" flag given in
     * the init methods matches the KEY_TYPE sent to the detail and list screens.
     */
    private MainRecruidAdapter mZPAdapter;
    private MainRecruidAdapter mEduAdapter;
    private TrendsAdapter mTrendsAdapter;
    private TextView qiuzhi_tv;
    private TextView qiuxue_tv;
    HorizontalListView vp_corporate_style;
    RelativeLayout rel_corporate_style;
    VpMainCorporateStylePagerAdapter mVpMainCorporateStylePagerAdapter;
    private MainCorporateAdapter mCorporateAdapter;
    NoScrollGridView gv_action;
    private ImageCycleView mICV;

    public TextView tv_city;
    /**
     * Set in onAttach and used as the Context for every adapter and Intent, so the host must be a
     * MainActivity.
     */
    private MainActivity mActivity;
    /**
     * Starts empty, so a home request made before any location or city selection sends an empty
     * city parameter.
     */
    private String mCityCode = "";//城市代号

    private TextView mNewMsgV;
    private TextView gg_tv;
    /**
     * Task ids returned by HttpManager.requestPost; updateSuccess compares the callback's id
     * against these to tell which request answered. Each new request overwrites its id, so only
     * the latest request of each kind is matched.
     */
    private String idHomeMain;
    private String idParamConfig;
    private String idCityList;

    private PtrClassicFrameLayout mPtrFL;
    /**
     * Root view kept so the click and event handlers can find the pop_rl overlay after
     * initialisation.
     */
    private View mView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity
        // type.
        mActivity = (MainActivity) activity;
    }

    @Override
    protected int getContentView() {
        return R.layout.frgm_main;
    }

    @Override
    protected void onInitView(View v) {
        // Paired with unregister in onDestroyView; the onEventMainThread methods below receive
        // events only while registered.
        EventBus.getDefault().register(this);
        mView = v;
        //刷新
        mPtrFL = (PtrClassicFrameLayout) v.findViewById(R.id.pcfl);
        tv_city = (TextView) v.findViewById(R.id.tv_city);
        edt_search = (EditText) v.findViewById(R.id.edt_search);
        view_search = v.findViewById(R.id.view_search);
        iv_msg = (ImageView) v.findViewById(R.id.iv_msg);

        mBanner = (ConvenientBanner) v.findViewById(R.id.banner);
        mBannerNotice = (ConvenientBanner) v.findViewById(R.id.banner_notice);
        lv_enroll_info = (NoScrollListView) v.findViewById(R.id.lv_enroll_info);
        lv_edu_info = (NoScrollListView) v.findViewById(R.id.lv_edu_info);
        lv_trends = (NoScrollListView) v.findViewById(R.id.lv_trends);

        qiuzhi_tv = (TextView) v.findViewById(R.id.qiuzhi_tv);
        qiuxue_tv = (TextView) v.findViewById(R.id.qiuxue_tv);

        rel_corporate_style = (RelativeLayout) v.findViewById(R.id.rel_corporate_style);
        vp_corporate_style = (HorizontalListView) v.findViewById(R.id.vp_corporate_style);


        gv_action = (NoScrollGridView) v.findViewById(R.id.gv_action);

        mICV = (ImageCycleView) v.findViewById(R.id.icv);
        mNewMsgV = (TextView) v.findViewById(R.id.new_msg_v);
        gg_tv = (TextView) v.findViewById(R.id.gg_tv);
        edt_search.setOnClickListener(this);
        view_search.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        //默认隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Adapters must exist before any response arrives, because updateSuccess calls
        // addWithClear on them without creating them.
        initGridAction();
        initRecruitData();
        initEduData();
        initTrendsData();
        initRefresh();

        // Notices turn every 8000 ms, and each page scroll is animated over 30000 ms.
        mBannerNotice.startTurning(8000);
        mBannerNotice.setScrollDuration(30000);
        mBannerNotice.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        v.findViewById(R.id.rel_info_type).setOnClickListener(this);
        v.findViewById(R.id.rel_trends).setOnClickListener(this);
        v.findViewById(R.id.tv_corporate_style).setOnClickListener(this);
        lv_enroll_info.setOnItemClickListener(this);
        v.findViewById(R.id.ll_icon_arrow_down).setOnClickListener(this);
        v.findViewById(R.id.rel_edu_type).setOnClickListener(this);
        v.findViewById(R.id.rel_corporate_style).setOnClickListener(this);
        v.findViewById(R.id.pop_rl).setOnClickListener(this);
        qiuzhi_tv.setOnClickListener(this);
        qiuxue_tv.setOnClickListener(this);
    }

    private void initRefresh() {
        // Horizontal swipes on the banners or the corporate row do not start a pull-to-refresh.
        mPtrFL.disableWhenHorizontalMove(true);
        // Ties the header's last-update time to this fragment.
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2f);
        // With ratio 1 the header must be pulled its full height before a refresh fires;
        // resistance 2 makes the finger travel twice the header movement.
        mPtrFL.setRatioOfHeaderHeightToRefresh(1f);
        mPtrFL.setDurationToClose(400);
        // The header stays shown until refreshComplete is called from updateSuccess or
        // updateResponseError.
        mPtrFL.setKeepHeaderWhenRefresh(true);
        // REFRESH mode enables pull-down only, so onLoadMoreBegin below is never reached.
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                // Reloads with the current mCityCode, which is the last city picked or located.
                reqHomeMain(mCityCode);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
    }

    private void initEduData() {
        mEduAdapter = new MainRecruidAdapter(mActivity, "1");
        lv_edu_info.setAdapter(mEduAdapter);
        lv_edu_info.setOnItemClickListener(this);
    }

    /**
     * Runs on every home response, so each refresh installs a new MainCorporateAdapter on the
     * horizontal list. The cast requires groupList.values to be an ArrayList at runtime.
     */
    private void initVpCorporateStyle(RespGroupList.List groupList) {
        // Turning off clipping on the list and its parent lets items draw past their bounds.
        vp_corporate_style.setClipChildren(false);
        rel_corporate_style.setClipChildren(false);
        mVpMainCorporateStylePagerAdapter = new VpMainCorporateStylePagerAdapter(mActivity, (ArrayList<RespGroupList.Values>) groupList.values);
        mCorporateAdapter = new MainCorporateAdapter(mActivity);
        vp_corporate_style.setAdapter(mCorporateAdapter);
        mCorporateAdapter.addWithClear(groupList.values);
        vp_corporate_style.setOnItemClickListener(this);
    }

    private void initRecruitData() {
        mZPAdapter = new MainRecruidAdapter(mActivity, "0");
        lv_enroll_info.setAdapter(mZPAdapter);
    }

    private void initTrendsData() {
        mTrendsAdapter = new TrendsAdapter(mActivity);
        lv_trends.setAdapter(mTrendsAdapter);
        lv_trends.setOnItemClickListener(this);
    }

    /**
     * Public entry for a full reload. If the app has a location, the city name is shown and turned
     * into a code with CityUtil.getCodeId; if not, the previous mCityCode (initially empty) is
     * reused. A loading dialog is shown and then closed by either network callback.
     */
    public void refreshData() {
        LogUtil.i("OO", "refreshData : =======================");
        if (QuaveRoApp.getInstance().getLocation() != null) {
            tv_city.setText(QuaveRoApp.getInstance().getLocation().getCity());
            mCityCode = CityUtil.getCodeId(getActivity(), QuaveRoApp.getInstance().getLocation().getCity(), 1);
            LogUtil.i("OO", "mCityCode : " + mCityCode);
        }
        showLoadDialog();
        reqHomeMain(mCityCode);
    }

    /**
     * Collects one image URL per entry of barList into the cycle view. A null or empty list hides
     * the view, and the view is not made visible again here.
     */
    private void refreshBanner(RespDtList.List barList) {
        if (barList != null && barList.values.size() > 0) {
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < barList.values.size(); i++) {
                imgList.add(barList.values.get(i).nameValuePairs.img);
            }
            if (!imgList.isEmpty()) {
                // Images load through ImageManager; taps on cycle images do nothing.
                mICV.setImageResources((ArrayList<String>) imgList, new ImageCycleView.ImageCycleViewListener() {

                    public void displayImage(String imageURL, ImageView imageView) {
                        ImageManager.getInstance().displayImage(imageURL, imageView);
                    }

                    public void onImageClick(int position, View imageView) {
                    }
                });
            } else {
                mICV.setVisibility(View.GONE);
            }
        } else {
            mICV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves four lists, so the handler branches on which AdapterView fired.
        if (parent == lv_trends) {
            RespDtList.Values data = ViewUtil.getItem(parent, view, position, id);
            if (data != null && mTrendsAdapter.getCount() > 0) {
                Intent intent = new Intent(mActivity, TrendsDetailActivity.class);
                intent.putExtra("key_title", "动态详情");
                intent.putExtra("key_url", data.nameValuePairs.url);
                startActivity(intent);
            }
        } else if (parent == lv_enroll_info) {
            RespZpList.Values data = ViewUtil.getItem(parent, view, position, id);
            if (QuaveRoApp.getInstance().isLogin() && data != null && mZPAdapter.getCount() > 0) {
                Intent intent = new Intent(mActivity, RecruitEduDetatilAty.class);
                intent.putExtra("key_id", data.nameValuePairs.id);
                // "0" marks recruitment and "1" marks training, the same flags given to the two
                // MainRecruidAdapter instances.
                intent.putExtra("KEY_TYPE", "0");
                startActivity(intent);
            } else {
                startActivity(new Intent(mActivity, LoginRegisterAty.class));
            }
        } else if (parent == lv_edu_info) {
            RespZpList.Values data = ViewUtil.getItem(parent, view, position, id);
            if (QuaveRoApp.getInstance().isLogin() && data != null && mEduAdapter.getCount() > 0) {
                Intent intent = new Intent(mActivity, RecruitEduDetatilAty.class);
                intent.putExtra("key_id", data.nameValuePairs.id);
                intent.putExtra("KEY_TYPE", "1");
                startActivity(intent);
            } else {
                startActivity(new Intent(mActivity, LoginRegisterAty.class));
            }
        } else if (parent == vp_corporate_style) {
            RespGroupList.Values data = ViewUtil.getItem(parent, view, position, id);
            if (data != null && mCorporateAdapter.getCount() > 0) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("key_title", data.nameValuePairs.groupName);
                intent.putExtra("key_url", data.nameValuePairs.groupUrl);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始自动翻页
        mBannerNotice.setManualPageable(false);
        mBanner.startTurning(3000);
        // Hides the new-message badge when logged out; only a NewMsgEvent shows it again.
        if (!QuaveRoApp.getInstance().isLogin()) {
            mNewMsgV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Finds a city id in the app's cached city list by loose name matching: an entry matches when
     * either name contains the other, so "Foo City" matches areaName "Foo". Later matches
     * overwrite earlier ones, so the last matching entry wins, and no match returns "".
     */
    private String getCityId(String city) {
        String cityId = "";
        if (CityUtil.getCityList(getActivity()) != null) {
            RespCityList respCityList = QuaveRoApp.getInstance().getCityList();
            List<RespCityList.Values> cityList = respCityList.nameValuePairs.data.nameValuePairs.list.values;
            for (int i = 0; i < cityList.size(); i++) {
                if (city.contains(cityList.get(i).nameValuePairs.areaName) || cityList.get(i).nameValuePairs.areaName.contains(city)) {
                    cityId = cityList.get(i).nameValuePairs.id;
                }
            }
        }
        return cityId;
    }

    /**
     * Fills two notice displays from ggList. gg_tv gets all messages joined, each followed by
     * eight spaces, so "A" and "B" become "A        B        ". mBannerNotice gets one NoticeBean
     * page per message, with time and id.
     */
    private void initNoticeBanner(RespGgList.List ggList) {
        String content = "";
        List<NoticeBean> list = new ArrayList<>();
        for (int i = 0; i < ggList.values.size(); i++) {
            RespGgList.Values data = ggList.values.get(i);
            list.add(new NoticeBean(data.nameValuePairs.msg, data.nameValuePairs.cTime, data.nameValuePairs.id));
            content += data.nameValuePairs.msg + "        ";
        }
        gg_tv.setText(content);
        // A TextView runs its marquee only while selected, so this starts the scrolling text.
        gg_tv.setSelected(true);
        mBannerNotice.setPages(new CBViewHolderCreator<NoticeHolderView>() {
            @Override
            public NoticeHolderView createHolder() {
                return new NoticeHolderView();
            }
        }, list).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        mBannerNotice.setcurrentitem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Invalidating the corporate list on each scroll offset makes it redraw while pages move.
        if (vp_corporate_style != null) {
            vp_corporate_style.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds one banner page per barList entry, with an empty second field. The click listener
     * indexes barList by page position, so pages and list entries must stay one-to-one and in the
     * same order.
     */
    private void initBanner(final RespDtList.List barList) {
        List<MainBannerBean> list = new ArrayList<>();
        for (int i = 0; i < barList.values.size(); i++) {
            list.add(new MainBannerBean(barList.values.get(i).nameValuePairs.img, ""));
        }
        mBanner.setPages(new CBViewHolderCreator<MainBannerHolderView>() {
            @Override
            public MainBannerHolderView createHolder() {
                return new MainBannerHolderView();
            }
        }, list).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("key_title", barList.values.get(position).nameValuePairs.title);
                intent.putExtra("key_url", barList.values.get(position).nameValuePairs.url);
                startActivity(intent);
            }
        });
    }

    /**
     * Fixed five-entry action grid of label and icon pairs, built once at view setup.
     */
    void initGridAction() {
        ArrayList<MainGridActionBean> list = new ArrayList<>(4);
        list.add(new MainGridActionBean("求职报名", R.mipmap.icon_home_qiuzhi));
        list.add(new MainGridActionBean("培训报名", R.mipmap.icon_home_qiuxue));
        list.add(new MainGridActionBean("帮Ta报名", R.mipmap.icon_home_jingjiren));
        list.add(new MainGridActionBean("操作说明", R.mipmap.icon_home_operate));
        list.add(new MainGridActionBean("联系我们", R.mipmap.icon_home_contanct));
        gv_action.setAdapter(new MainGridActionAdapter(getActivity(), list));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_search:
            case R.id.view_search:
                startActivity(new Intent(mActivity, SearchJobAty.class));
                break;
            case R.id.ll_icon_arrow_down:
                startActivity(new Intent(mActivity, SelectCityAty.class));
                break;
            // Opening messages posts NewMsgEvent(false), which this fragment also receives and
            // uses to hide its own badge.
            case R.id.iv_msg:
                if (QuaveRoApp.getInstance().isLogin()) {
                    startActivity(new Intent(mActivity, MsgAty.class));
                    EventBus.getDefault().post(new NewMsgEvent(false));
                } else {
                    gotoActivty(LoginRegisterAty.class);
                }
                break;
            // Both "more" rows open AllRecruitAty, with KEY_TYPE "0" for job info and "1" for
            // learning.
            case R.id.rel_info_type://求职信息
                Intent infoIntent = new Intent(mActivity, AllRecruitAty.class);
                infoIntent.putExtra("KEY_TYPE", "0");
                startActivity(infoIntent);
                break;
            case R.id.rel_edu_type://我要学习
                Intent eduIntent = new Intent(mActivity, AllRecruitAty.class);
                eduIntent.putExtra("KEY_TYPE", "1");
                startActivity(eduIntent);
                break;
            case R.id.rel_trends:
                startActivity(new Intent(mActivity, MoreTrendsAty.class));
                break;
            case R.id.rel_corporate_style:
                startActivity(new Intent(mActivity, CorporateMoreAty.class));
                break;
            // Opens the same screen as rel_corporate_style, but through the base class's
            // gotoActivty helper.
            case R.id.tv_corporate_style:
                gotoActivty(CorporateMoreAty.class);
                break;
            // Tapping the overlay hides it; ShowIndexPopEvent shows it again.
            case R.id.pop_rl:
                mView.findViewById(R.id.pop_rl).setVisibility(View.GONE);
                break;
            case R.id.qiuzhi_tv:
                if (QuaveRoApp.getInstance().isLogin()) {
                    // Verification gate: isVerify 1 opens the add-person screen in JJR index mode,
                    // 2 shows a pending-review toast, and any other value opens VerifyUserNameAty.
                    if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                        Intent jjrIntent = new Intent(mActivity, AddJobHunterLearnerAty.class);
                        jjrIntent.putExtra("key_mode", "KEY_INDEX_JJR");
                        startActivity(jjrIntent);
                    } else if (2 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                        showToast("经纪人身份认证审核中");
                    } else {
                        startActivity(new Intent(mActivity, VerifyUserNameAty.class));
                    }

                } else {
                    mActivity.startActivity(new Intent(mActivity, LoginRegisterAty.class));
                }
                // The overlay is hidden on every path, including the redirect to login.
                mView.findViewById(R.id.pop_rl).setVisibility(View.GONE);
                break;
            case R.id.qiuxue_tv:
                if (QuaveRoApp.getInstance().isLogin()) {
                    if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                        Intent jjrIntent = new Intent(mActivity, AddJobHunterLearnerAty.class);
                        // Same gate as qiuzhi_tv, differing only in the PX mode passed to
                        // AddJobHunterLearnerAty.
                        jjrIntent.putExtra("key_mode", "KEY_INDEX_PX");
                        startActivity(jjrIntent);
                    } else if (2 == QuaveRoApp.getInstance().getUserInfo().isVerify) {
                        showToast("经纪人身份认证审核中");
                    } else {
                        startActivity(new Intent(mActivity, VerifyUserNameAty.class));
                    }
                } else {
                    mActivity.startActivity(new Intent(mActivity, LoginRegisterAty.class));
                }
                mView.findViewById(R.id.pop_rl).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only city choices not made by location: the event's id becomes the city code and its
     * areaName the label, then the home data reloads behind a loading dialog.
     */
    public void onEventMainThread(SelectCityEvent event) {
        if (!event.isLocation) {
            mCityCode = event.id;
            tv_city.setText(event.areaName);
            showLoadDialog();
            reqHomeMain(mCityCode);
        }
    }

    /**
     * Shows or hides the new-message badge; INVISIBLE keeps its layout space.
     */
    public void onEventMainThread(NewMsgEvent event) {
        if (event.hasNewMsg) {
            mNewMsgV.setVisibility(View.VISIBLE);
        } else {
            mNewMsgV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the pop_rl overlay, which the click handler hides again.
     */
    public void onEventMainThread(ShowIndexPopEvent event) {
        mView.findViewById(R.id.pop_rl).setVisibility(View.VISIBLE);
    }


    /**
     * The banner reuses holders, so createView must run before UpdateUI on the same holder,
     * because UpdateUI writes into the stored imageView.
     */
    public class MainBannerHolderView implements Holder<MainBannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each image to the page size, ignoring aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MainBannerBean data) {
            ImageManager.getInstance().displayImage(data.img, imageView);
        }
    }

    /**
     * Each holder makes one 13sp dark-grey TextView and puts a notice's msg in it on update.
     */
    public class NoticeHolderView implements Holder<NoticeBean> {

        TextView tv;

        @Override
        public View createView(Context context) {
            tv = new TextView(context);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setTextSize(13);
            // END is the truncation in effect, as it is set after MARQUEE.
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.parseColor("#333333"));
            return tv;
        }

        @Override
        public void UpdateUI(Context context, int position, NoticeBean data) {
            tv.setText(data.msg);
        }
    }

    /**
     * Posts the city code to the homeMain endpoint; the answer comes back through updateSuccess
     * under idHomeMain.
     */
    private void reqHomeMain(String city) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/homeMain");
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        request.setParams(params);
        idHomeMain = HttpManager.getInstance().requestPost(request, this);
    }

    /**
     * Sends no parameters; the result is cached app-wide in updateSuccess.
     */
    private void reqParamConfig() {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/paramConfig");
        HashMap<String, String> params = new HashMap<>();
        request.setParams(params);
        idParamConfig = HttpManager.getInstance().requestPost(request, this);
    }

    /**
     * Sends fixed type and page-range parameters; the response is handled under idCityList.
     */
    private void reqCityList() {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/cityList");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("startPages", "0");
        params.put("endPages", "9999");
        request.setParams(params);
        idCityList = HttpManager.getInstance().requestPost(request, this);
    }

    /**
     * Every callback closes the loading dialog and the refresh header first, whichever request it
     * answers. Then the id picks the branch: home data fills all sections, param config is stored,
     * and a city list is stored. A callback whose id matches none of the three ends there.
     */
    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        if (taskid.equals(idHomeMain)) {
            RespHomeMain data = JsonHelper.getObjFromJson(json, RespHomeMain.class);
            // 轮播图
            refreshBanner(data.nameValuePairs.data.nameValuePairs.barList);
            // 公告轮播图
            initNoticeBanner(data.nameValuePairs.data.nameValuePairs.ggList);
            //经济人风采
            initVpCorporateStyle(data.nameValuePairs.data.nameValuePairs.groupList);
            //招聘信息
            mZPAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.zpList.values);
            //动态
            mTrendsAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.dtList.values);
            //我要学习
            mEduAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.pxList.values);

            // The recruitment list is hidden when the response has no recruitment items, and shown
            // again once a later response has some.
            if (data.nameValuePairs.data.nameValuePairs.zpList.values != null && data.nameValuePairs.data.nameValuePairs.zpList.values.size() > 0) {
                mView.findViewById(R.id.lv_enroll_info).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.lv_enroll_info).setVisibility(View.GONE);
            }
            // The first home load chains into the param-config request; its success then chains
            // into the city list only if the area list is still absent.
            if (QuaveRoApp.getInstance().getParamsConfig() == null) {
                showLoadDialog();
                reqParamConfig();
            }
        } else if (taskid.equals(idParamConfig)) {
            RespParamsConfig data = JsonHelper.getObjFromJson(json, RespParamsConfig.class);
            QuaveRoApp.getInstance().setParamsConfig(data);
            if (QuaveRoApp.getInstance().getAreaList() == null) {
                showLoadDialog();
                reqCityList();
            }
        } else if (taskid.equals(idCityList)) {
            RespCityList data = JsonHelper.getObjFromJson(json, RespCityList.class);
            LogUtil.i("OO", "data.code  :" + data.nameValuePairs.code + "  :" + data.nameValuePairs.msg);
            // Only a response with code "0000" is stored, both in the app singleton and as raw
            // JSON in shared preferences under AREA_LIST_JSON.
            if ("0000".equals(data.nameValuePairs.code)) {
                QuaveRoApp.getInstance().setAreaList(data);
                ShareUtil.setParam(mActivity, "AREA_LIST_JSON", json);
                LogUtil.i("OO", "reqCityList  : ");
            }
        }
    }

    /**
     * A failed request only clears the dialog and the refresh header, so the earlier content stays
     * on screen.
     */
    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
    }
}
