/*
 * Shows a pull-to-refresh list of postings, titled for all recruitment when the KEY_TYPE extra is
 * "0" and for education training otherwise, and filtered by region, education level and a money
 * range. initView wires the views and the refresh handler. initData then either reuses the
 * parameter config held by QuaveRoApp or fetches it, and the list request goes out only once that
 * config is present or its request has answered. Each filter choice stores a value in a field and
 * calls autoRefresh, whose handler resets the offset and posts /home/zpList with every current
 * filter field. Replies come back through updateSuccess and updateResponseError, which match the
 * task id and then drive the adapter contents, the refresh mode and the paging offset.
 */
package com.quavero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.util.LogUtils;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.ViewUtil;
import com.quavero.adapter.MainRecruidAdapter;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.normal.FilterModel;
import com.quavero.model.response.RespParamsConfig;
import com.quavero.model.response.RespZpList;
import com.quavero.util.CityUtil;
import com.quavero.widget.FilterPopupWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles list taps through onItemClick and taps on the back button and the three filter tabs
 * through the onClick override.
 */
public class AllRecruitAty extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * The same key is used to read the incoming type and to pass it on to the detail screen.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    ListView lv;
    LinearLayout rel_option, ll_edc, ll_location, ll_tuition;
    TextView tv_edc, tv_location, tv_tuition;
    ImageView iv_tuition, iv_edc, iv_location;

    private PtrClassicFrameLayout mPtrFL;
    private MainRecruidAdapter mAdapter;
    private View mFootView, mLineV;

    /**
     * mXl, mMoneyMin and mMoneyMax stay null until the user picks a filter, and all three are sent
     * with every list request; mProvince, mCity and mArea only hold the picked names, used for the
     * tab label and the id lookup.
     */
    private String mProvince, mCity, mArea, mXl, mMoneyMin, mMoneyMax;
    int color_option_normal, color_option_selected;

    //页面逻辑
    private String idZpList, idCityList, idParamConfig;
    private static final int MSG_REQ_CITY = 0X0099;
    /**
     * The region ids start as empty strings and are sent that way until a region is picked in the
     * picker.
     */
    private String mProviceId = "", mCityId = "", mAreaId = "";
    private RespParamsConfig mParamsConfig;
    /**
     * This is a row offset, not a page number: it steps by 10, and reqZpList asks for rows
     * startPages through startPages + 10.
     */
    private int mPageIndex = 0;
    private String mType = "0";// 默认是全部招聘

    @Override
    protected void initView() {
        // This overwrites the "0" default; a missing extra gives null, which takes the non-"0"
        // branches below.
        mType = getIntent().getStringExtra(KEY_TYPE);

        color_option_normal = Color.parseColor("#333333");
        color_option_selected = Color.parseColor("#f03f40");

        this.findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        this.findViewById(R.id.view_block).setVisibility(View.GONE);
        tv_tuition = (TextView) this.findViewById(R.id.tv_tuition);
        // The type chooses both the screen title and the label of the money tab ("薪资不限" or
        // "学费不限").
        if ("0".equals(mType)) {
            tv_title.setText("全部招聘");
            tv_tuition.setText("薪资不限");
        } else {
            tv_title.setText("教育培训");
            tv_tuition.setText("学费不限");
        }

        lv = (ListView) this.findViewById(R.id.lv);
        rel_option = (LinearLayout) this.findViewById(R.id.rel_option);

        ll_edc = (LinearLayout) this.findViewById(R.id.ll_edc);
        ll_location = (LinearLayout) this.findViewById(R.id.ll_location);
        ll_tuition = (LinearLayout) this.findViewById(R.id.ll_tuition);

        tv_edc = (TextView) this.findViewById(R.id.tv_edc);
        tv_location = (TextView) this.findViewById(R.id.tv_location);

        iv_edc = (ImageView) this.findViewById(R.id.iv_edc);
        iv_location = (ImageView) this.findViewById(R.id.iv_location);
        iv_tuition = (ImageView) this.findViewById(R.id.iv_tuition);

        mLineV = this.findViewById(R.id.line_v);
        mPtrFL = (PtrClassicFrameLayout) this.findViewById(R.id.pcfl);
        // The footer is added before setAdapter, as older ListView versions require, and stays
        // hidden until a load-more returns no rows.
        mFootView = LayoutInflater.from(AllRecruitAty.this).inflate(R.layout.item_no_data, null);
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);
        // The adapter also receives mType, so it can tell which list kind it is showing.
        mAdapter = new MainRecruidAdapter(AllRecruitAty.this, mType);
        lv.setAdapter(mAdapter);
        initRefresh();
        ll_location.setOnClickListener(this);
        ll_edc.setOnClickListener(this);
        ll_tuition.setOnClickListener(this);

        lv.setOnItemClickListener(this);
    }

    /**
     * Resets all three tabs, so that once the tapped tab is highlighted it is the only one that
     * looks selected.
     */
    void defaultOptionType() {
        NavOptionType(false, tv_edc, iv_edc);
        NavOptionType(false, tv_location, iv_location);
        NavOptionType(false, tv_tuition, iv_tuition);
    }

    /**
     * A selected tab gets the selected text colour and the red arrow; an unselected one gets the
     * normal colour and the black arrow.
     */
    void NavOptionType(boolean isSelected, TextView tv, ImageView iv) {
        if (isSelected) {
            tv.setTextColor(color_option_selected);
            iv.setImageResource(R.mipmap.icon_red_arrow_down);
        } else {
            tv.setTextColor(color_option_normal);
            iv.setImageResource(R.mipmap.icon_black_arrow_down);
        }
    }

    private void initRefresh() {
        // 关联究竟要刷新的对象
        mPtrFL.setLastUpdateTimeRelateObject(AllRecruitAty.this);
        // 设置阻尼系数
        mPtrFL.setResistance(2f);
        // 设置触发刷新的高度系数
        mPtrFL.setRatioOfHeaderHeightToRefresh(1.0f);
        // 设置回弹到刷新高度所用的时间
        mPtrFL.setDurationToClose(400);
        // Keeps the header visible while a refresh request is in flight; refreshComplete in the
        // reply callbacks closes it.
        mPtrFL.setKeepHeaderWhenRefresh(true);
        // 设置模式
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        // 设置刷新监听
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                mFootView.setVisibility(View.GONE);
                // Turns load-more off again until this request's reply shows there are rows.
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                // A refresh always restarts from offset 0, so the reply replaces the adapter
                // contents instead of appending to them.
                mPageIndex = 0;
                reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 上拉加载
                mPageIndex += 10;
                // The offset is advanced before the request; if the request fails,
                // updateResponseError moves it back by 10.
                reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loading is paused while the list scrolls and resumed once it goes idle.
                if (scrollState == SCROLL_STATE_IDLE) {
                    ImageManager.getInstance().resume();
                    // 1.判断最后item是否显示出来
                    if (absListView.getLastVisiblePosition() == (absListView.getCount()) - 1) {
                        // The count includes the footer, so this fires when the last row is on
                        // screen; auto load-more only runs in BOTH or LOAD_MORE mode, and it
                        // follows the same path as pulling up.
                        if (mPtrFL.getMode() == PtrFrameLayout.Mode.BOTH || mPtrFL.getMode() == PtrFrameLayout.Mode.LOAD_MORE) {
                            // 2.让框架自动触发加载更多
                            mPtrFL.autoLoadMore();
                        }
                    }
                } else {
                    ImageManager.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    // 配置参数从app中获取 否则请求加载
    @Override
    protected void initData() {
        // With a cached config the list is requested at once; otherwise the config reply handler
        // sends the list request.
        if (QuaveRoApp.getInstance().getParamsConfig() != null) {
            mParamsConfig = QuaveRoApp.getInstance().getParamsConfig();
            showLoadDialog();
            mPageIndex = 0;
            reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax);
        } else {
            showLoadDialog();
            reqParamConfig();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_edc_training;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the user is not logged in, or the item data comes back null, the login screen opens
        // instead of the detail screen.
        if (position >= 0) {
            if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().isEmpty()) {
                return;
            }
            if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().isEmpty()) {
                return;
            }
            final RespZpList.Values data = ViewUtil.getItem(parent, view, position, id);// 获取点击的item的数据
            if (QuaveRoApp.getInstance().isLogin() && data != null) {
                Intent in_recruiteducation = new Intent(AllRecruitAty.this, RecruitEduDetatilAty.class);
                // The detail screen receives the posting id under "key_id" and the list type under
                // KEY_TYPE.
                in_recruiteducation.putExtra("key_id", data.nameValuePairs.id);
                in_recruiteducation.putExtra(KEY_TYPE, mType);
                startActivity(in_recruiteducation);
            } else {
                startActivity(new Intent(this, LoginRegisterAty.class));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // The ll_edc tab opens a three-level region picker built from the bundled city.json
            // asset.
            case R.id.ll_edc:
                defaultOptionType();
                NavOptionType(true, tv_edc, iv_edc);
                try {
                    ArrayList<Province> data = new ArrayList<>();
                    // The asset is read and parsed on each tap; any failure, such as a missing
                    // asset or bad JSON, is shown as a toast holding the stack trace.
                    String json = ConvertUtils.toString(getAssets().open("city.json"));
                    data.addAll(JsonHelper.jsonToArrayList(json, Province.class));
                    AddressPicker picker = new AddressPicker(this, data);
                    picker.setHideProvince(false);
                    // Preselects the entries named "不限" at all three levels.
                    picker.setSelectedItem("不限", "不限", "不限");
                    picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Province province, City city, County county) {

                            mProvince = province.getName();
                            mCity = city.getName();
                            mArea = county.getName();

                            // The most specific level not equal to "不限" wins, because each setText
                            // overwrites the one before. For example, province "广东", city "广州" and
                            // county "不限" leave the label "广州".
                            if ("不限".equals(mProvince) && "不限".equals(mCity) && "不限".equals(mArea))
                                tv_edc.setText("地区不限");
                            else {
                                if (!"不限".equals(mProvince)) {
                                    tv_edc.setText(mProvince);
                                }
                                if (!"不限".equals(mCity)) {
                                    tv_edc.setText(mCity);
                                }
                                if (!"不限".equals(mArea)) {
                                    tv_edc.setText(mArea);
                                }
                            }
                            // The picked names are mapped to ids with level 0, 1 or 2. autoRefresh
                            // then runs onRefreshBegin, which sends these new ids.
                            mProviceId = CityUtil.getCodeId(AllRecruitAty.this, mProvince, 0);
                            mCityId = CityUtil.getCodeId(AllRecruitAty.this, mCity, 1);
                            mAreaId = CityUtil.getCodeId(AllRecruitAty.this, mArea, 2);
                            mPtrFL.autoRefresh();
                        }
                    });
                    picker.show();
                } catch (Exception e) {
                    showToast(LogUtils.toStackTraceString(e));
                }
                break;
            // The ll_location tab opens the education-level list. Its first entry has an empty id,
            // so picking "学历不限" sets mXl to "".
            case R.id.ll_location:
                defaultOptionType();
                NavOptionType(true, tv_location, iv_location);

                List<FilterModel> xlFilterList = new ArrayList<>();
                xlFilterList.add(new FilterModel("", "学历不限"));
                // Without a config, only the unrestricted entry is listed.
                if (mParamsConfig != null) {
                    RespParamsConfig.XlList xlList = mParamsConfig.nameValuePairs.data.nameValuePairs.xlList;
                    for (int i = 0; i < xlList.values.size(); i++) {
                        xlFilterList.add(new FilterModel(xlList.values.get(i).nameValuePairs.id, xlList.values.get(i).nameValuePairs.name));
                    }
                }
                FilterPopupWindow xlWindow = new FilterPopupWindow(this, xlFilterList) {
                    @Override
                    public void onItemClick(int position, FilterModel data) {
                        // The field is set before autoRefresh, because the refresh handler reads
                        // mXl when it builds the request.
                        mXl = data.id;
                        mPtrFL.autoRefresh();
                        dismiss();
                        tv_location.setText(data.name);
                    }
                };
                xlWindow.showAtBottom(mLineV);
                break;
            case R.id.ll_tuition:
                defaultOptionType();
                NavOptionType(true, tv_tuition, iv_tuition);

                List<FilterModel> jeFilterList = new ArrayList<>();
                // For type "0" the choices come from jeList; for any other type they come from
                // xfList. Both sets are labelled the same way.
                if ("0".equals(mType)) {
                    jeFilterList.add(new FilterModel("", "薪资不限", "", ""));
                    if (mParamsConfig != null) {
                        RespParamsConfig.JeList jeList = mParamsConfig.nameValuePairs.data.nameValuePairs.jeList;
                        for (int i = 0; i < jeList.values.size(); i++) {
                            String moneyMin = jeList.values.get(i).nameValuePairs.moneyMin;
                            String moneyMax = jeList.values.get(i).nameValuePairs.moneyMax;
                            String name = moneyMin + "-" + moneyMax;
                            // The label defaults to "min-max". A min of "-1" gives "max以下", and a
                            // max of "-2" gives "min以上". When both are "0", the label is the free
                            // text. For example, min "-1" and max "3000" give "3000以下".
                            if ("-1".equals(moneyMin)) {
                                name = moneyMax + "以下";
                            } else if ("-2".equals(moneyMax)) {
                                name = moneyMin + "以上";
                            } else if ("0".equals(moneyMin) && "0".equals(moneyMax)) {
                                name = "免费入学";
                            }
                            // Each entry carries its raw min and max strings, which become the
                            // request parameters when it is picked.
                            jeFilterList.add(new FilterModel(jeList.values.get(i).nameValuePairs.id, name, moneyMin, moneyMax));
                        }
                    }
                } else {
                    jeFilterList.add(new FilterModel("", "学费不限", "", ""));
                    if (mParamsConfig != null) {
                        RespParamsConfig.JeList jeList = mParamsConfig.nameValuePairs.data.nameValuePairs.xfList;
                        for (int i = 0; i < jeList.values.size(); i++) {
                            String moneyMin = jeList.values.get(i).nameValuePairs.moneyMin;
                            String moneyMax = jeList.values.get(i).nameValuePairs.moneyMax;
                            String name = moneyMin + "-" + moneyMax;
                            if ("-1".equals(moneyMin)) {
                                name = moneyMax + "以下";
                            } else if ("-2".equals(moneyMax)) {
                                name = moneyMin + "以上";
                            } else if ("0".equals(moneyMin) && "0".equals(moneyMax)) {
                                name = "免费";
                            }
                            jeFilterList.add(new FilterModel(jeList.values.get(i).nameValuePairs.id, name, moneyMin, moneyMax));
                        }
                    }
                }

                FilterPopupWindow jeWindow = new FilterPopupWindow(this, jeFilterList) {
                    @Override
                    public void onItemClick(int position, FilterModel data) {
                        // The unrestricted first entry sets both bounds to "".
                        mMoneyMin = data.moneyMin;
                        mMoneyMax = data.moneyMax;
                        mPtrFL.autoRefresh();
                        dismiss();
                        tv_tuition.setText(data.name);
                    }
                };
                jeWindow.showAtBottom(mLineV);
                break;
        }
    }

    /**
     * Every filter field is posted with the page window. The reply is matched in updateSuccess
     * through idZpList.
     */
    private void reqZpList(String xl, String province, String city, String area, int startPages, String type, String moneyMin, String moneyMax) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/zpList");
        HashMap<String, String> params = new HashMap<>();
        params.put("xl", xl);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("startPages", startPages + "");
        // The window is ten rows wide. For example, the second load-more has startPages 20 and
        // endPages 30.
        params.put("endPages", (startPages + 10) + "");
        params.put("type", type);
        params.put("moneyMin", moneyMin);
        params.put("moneyMax", moneyMax);
        request.setParams(params);
        idZpList = HttpManager.getInstance().requestPost(request, this);
    }


    /**
     * The config request sends no parameters. Its reply, success or error, triggers the first list
     * request.
     */
    private void reqParamConfig() {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/paramConfig");
        HashMap<String, String> params = new HashMap<>();
        request.setParams(params);
        idParamConfig = HttpManager.getInstance().requestPost(request, this);
    }

    /**
     * Posts type "2" with the row range 0 to 9999; the reply's branch in updateSuccess takes no
     * action.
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
     * The loading dialog and the refresh header are closed for every reply before the task id is
     * checked.
     */
    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        if (taskid.equals(idZpList)) {
            // 招聘列表
            RespZpList data = JsonHelper.getObjFromJson(json, RespZpList.class);
            // The first page replaces the adapter contents and switches to BOTH, which enables
            // pull-up and scroll-triggered load-more; later pages are appended.
            if (data.nameValuePairs.data.nameValuePairs.list.values != null && !data.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {
                if (mPageIndex == 0) {
                    mPtrFL.setMode(PtrFrameLayout.Mode.BOTH);
                    mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.list.values);
                } else {
                    mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.list.values);
                }
            } else {
                // An empty reply returns the mode to REFRESH, which stops further automatic
                // load-more. An empty first page clears the list. An empty later page shows the
                // footer and moves the offset back by one.
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                if (mPageIndex == 0) {
                    mAdapter.clear();
                    showToast("暂无数据");
                    mFootView.setVisibility(View.GONE);
                } else {
                    mPageIndex -= 1;
                    showToast("没有更多数据了");
                    mFootView.setVisibility(View.VISIBLE);
                }
            }
        } else if (taskid.equals(idParamConfig)) {
            RespParamsConfig data = JsonHelper.getObjFromJson(json, RespParamsConfig.class);
            // The config is kept only when the response code equals "0000". The list is requested
            // either way.
            if ("0000".equals(data.nameValuePairs.code)) {
                mParamsConfig = data;
            }
            showLoadDialog();
            mPageIndex = 0;
            reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax);
        } else if (taskid.equals(idCityList)) {
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        // As in updateSuccess, the dialog and header are closed for every failed request.
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        if (taskid.equals(idZpList) && mPageIndex > 0) {
            // A failed load-more gives back its step. For example, offset 20 drops to 10, so the
            // next pull-up asks for 20 again. A failed first page leaves the offset at 0.
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        } else if (taskid.equals(idParamConfig)) {
            // 参数配置失败也照样请求列表，同成功时一样
            showLoadDialog();
            // The list still loads after a config failure. mParamsConfig stays as it was, so
            // without a cached config the filter menus offer only their unrestricted entries.
            mPageIndex = 0;
            reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax);
        }
    }
}
