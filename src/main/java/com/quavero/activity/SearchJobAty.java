/*
 * Shows a filterable list of recruiting or study listings that the server returns page by page,
 * with a keyword search box. On start it requests a parameter configuration. Whether that succeeds
 * or fails, it then requests the first list page. A configuration with code "0000" supplies the
 * entries of the education and money filter popups. The filter popups, the address picker and the
 * search button write shared filter fields that every reqZpList call reads. Responses come back
 * through updateSuccess or updateResponseError and are routed by the task id saved when the
 * request was sent.
 */
package com.quavero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
 * 首页搜索列表界面
 *
 */
public class SearchJobAty extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener {

    // 导航栏
    ImageView iv_edc, iv_location, iv_tuition, iv_type;
    TextView tv_edc, tv_location, tv_tuition, tv_type;
    /**
     * Text color for filter labels that are not being chosen; it is parsed in initView.
     */
    int color_option_normal;
    int color_option_selected;


    /**
     * Sent as the list request's type and passed to the adapter. It also decides whether the money
     * popup lists salary or tuition ranges.
     */
    private String mType = "0";// 0-招聘 1-求学
    /**
     * The bounds of the chosen money entry. They stay null until a money entry or a type is
     * picked, like mXl, so early list requests put null values for them into the parameter map.
     */
    private String mMoneyMin;
    private String mMoneyMax;

    /**
     * Region names as returned by the address picker; only the ids derived from them into
     * mProviceId, mCityId and mAreaId are sent.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    private String mXl;// 学历ID

    private ListView lv;
    private PtrClassicFrameLayout mPtrFL;
    private MainRecruidAdapter mAdapter;
    /**
     * Starts empty and is set only when the search button is tapped, so list requests before that
     * send an empty key.
     */
    private String mKey = "";// 搜索关键字
    /**
     * Task ids that HttpManager returns for the latest list and configuration requests. The
     * response callbacks compare incoming task ids against them to pick a branch.
     */
    private String idZpList;
    private String idParamConfig;
    /**
     * Stays null until a configuration response with code "0000" arrives. While it is null, the
     * education and money popups offer only their unlimited entry.
     */
    private RespParamsConfig mParamsConfig;
    /**
     * Region ids sent with list requests. They are empty strings until the address picker sets
     * them.
     */
    private String mProviceId = "";
    private String mCityId = "";
    private String mAreaId = "";
    /**
     * A "no data" footer, made visible only when a load-more request returns no rows.
     */
    private View mFootView;
    LinearLayout rel_option;
    /**
     * The anchor view below which every filter popup is shown.
     */
    private View mLineV;
    private EditText edt_search;
    /**
     * The row offset of the current page, not a page number. Refresh sets it to 0, load-more adds
     * 10, and reqZpList asks for the rows from it up to it plus 10.
     */
    private int mPageIndex = 0;
    LinearLayout ll_edc;
    LinearLayout ll_location;
    LinearLayout ll_tuition;
    private TextView tv_cancel;

    @Override
    protected void initView() {

        // 搜索框
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        edt_search = (EditText) findViewById(R.id.edt_search);

        // 导航栏
        color_option_normal = Color.parseColor("#333333");
        // Color for the label of the filter currently being chosen.
        color_option_selected = Color.parseColor("#f03f40");
        findViewById(R.id.iv_back).setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv);

        // 导航栏互动模块
        ll_edc = (LinearLayout) findViewById(R.id.ll_edc);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        ll_tuition = (LinearLayout) findViewById(R.id.ll_tuition);
        tv_edc = (TextView) findViewById(R.id.tv_edc);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_tuition = (TextView) findViewById(R.id.tv_tuition);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_edc = (ImageView) findViewById(R.id.iv_edc);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_tuition = (ImageView) findViewById(R.id.iv_tuition);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        mLineV = findViewById(R.id.line_v);


        mPtrFL = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
        // Inflated without a parent and added before setAdapter, an order that older Android
        // ListView versions require for footers.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);

        // Built with the initial type; later type changes reach the adapter through setType.
        mAdapter = new MainRecruidAdapter(this, mType);
        lv.setAdapter(mAdapter);

        // Both helpers use views found above: initET needs tv_cancel and edt_search, and
        // initRefresh needs mPtrFL, lv and mFootView.
        initET();
        initRefresh();

        ll_location.setOnClickListener(this);
        ll_edc.setOnClickListener(this);
        ll_tuition.setOnClickListener(this);

        lv.setOnItemClickListener(this);
        findViewById(R.id.ll_type).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    /**
     * 默认所有类型导航
     */
    void defaultOptionType() {
        // Resets all four filter buttons to the normal look, so each click handler can then
        // highlight only its own button.
        NavOptionType(false, tv_type, iv_type);
        NavOptionType(false, tv_edc, iv_edc);
        NavOptionType(false, tv_location, iv_location);
        NavOptionType(false, tv_tuition, iv_tuition);
    }

    /**
     * Applies either the selected color with the red arrow or the normal color with the black
     * arrow to one filter button.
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

    /**
     * 搜索框初始化操作
     */
    private void initET() {

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button doubles as the search button. Empty text labels it "取消" and
                // any other text labels it "搜索", and onClick reads that label to choose between
                // closing and searching. The text is not trimmed here, so spaces alone show "搜索"
                // and then search with an empty key.
                String content = s.toString();
                if ("".equals(content)) {
                    tv_cancel.setText("取消");

                } else {
                    tv_cancel.setText("搜索");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Starts in REFRESH mode, so load-more stays off until updateSuccess receives a first page
     * with rows and switches the mode to BOTH.
     */
    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);
        // 设置刷新模式
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A refresh hides the end-of-list footer and turns load-more off again until the
                // new first page proves there are rows.
                mFootView.setVisibility(View.GONE);
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                // 刷新：从第一页重新请求
                mPageIndex = 0;
                reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax, mKey);
            }

            // Advances the offset by one window of 10 rows before requesting. For example, 0
            // becomes 10, which sends startPages 10 and endPages 20. A failed request rolls the
            // offset back in updateResponseError.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 加载更多：请求下一页
                mPageIndex += 10;
                reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax, mKey);
            }
        });


        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Image loading is paused while the list moves and resumed once it settles.
                    ImageManager.getInstance().resume();
                    // getCount includes the footer view, so this holds when the last row, or the
                    // footer after it, is visible.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Load-more runs only in modes that allow it, so after an empty page sets
                        // REFRESH mode, scrolling to the end sends no further requests.
                        if (mPtrFL.getMode() == PtrFrameLayout.Mode.BOTH || mPtrFL.getMode() == PtrFrameLayout.Mode.LOAD_MORE) {
                            mPtrFL.autoLoadMore();
                        }
                    }
                } else {
                    ImageManager.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {

        // The dialog is closed by whichever response callback handles the configuration reply, and
        // that callback then requests the first list page.
        showLoadDialog();
        reqParamConfig();
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_search_job;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while the adapter holds no rows.
        if (position >= 0 && (mAdapter != null && mAdapter.getList() != null && !mAdapter.getList().isEmpty())) {
            RespZpList.Values data = ViewUtil.getItem(parent, view, position, id);

            // Opens the detail screen with the item id and the current type only for a logged-in
            // user whose tapped item resolved; every other case opens the login screen.
            if (QuaveRoApp.getInstance().isLogin() && data != null && mAdapter.getCount() > 0) {
                Intent intent = new Intent(this, RecruitEduDetatilAty.class);
                intent.putExtra("key_id", data.nameValuePairs.id);
                intent.putExtra("KEY_TYPE", mType);
                startActivity(intent);
            } else {
                // 跳到登录界面
                startActivity(new Intent(this, LoginRegisterAty.class));
            }
        }
    }


    /**
     * 导航栏按钮点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button opens the education filter; its pick is written to mXl and to the
            // tv_location label.
            case R.id.ll_location:// 学历
                defaultOptionType();
                NavOptionType(true, tv_location, iv_location);
                List<FilterModel> xlFilterList = new ArrayList<>();
                // The first entry has an empty id, so picking it sets mXl to "".
                xlFilterList.add(new FilterModel("", "学历不限"));
                if (mParamsConfig != null) {
                    RespParamsConfig.XlList xlList = mParamsConfig.nameValuePairs.data.nameValuePairs.xlList;
                    for (int i = 0; i < xlList.values.size(); i++) {
                        xlFilterList.add(new FilterModel(xlList.values.get(i).nameValuePairs.id, xlList.values.get(i).nameValuePairs.name));
                    }
                }
                FilterPopupWindow xlWindow = new FilterPopupWindow(this, xlFilterList) {
                    @Override
                    public void onItemClick(int position, FilterModel data) {
                        mXl = data.id;
                        // autoRefresh triggers onRefreshBegin, which resets the offset to 0 and
                        // requests with the new filter.
                        mPtrFL.autoRefresh();
                        dismiss();
                        tv_location.setText(data.name);
                    }
                };
                xlWindow.showAtBottom(mLineV);
                break;
            case R.id.ll_tuition:// 薪资或学费
                defaultOptionType();
                NavOptionType(true, tv_tuition, iv_tuition);
                List<FilterModel> jeFilterList = new ArrayList<>();
                // Salary ranges come from jeList in recruiting mode and tuition ranges from xfList
                // otherwise. Both lists follow the same label rules.
                if ("0".equals(mType)) {
                    // 0-招聘 1-求学
                    jeFilterList.add(new FilterModel("", "薪资不限", "", ""));
                    if (mParamsConfig != null) {
                        RespParamsConfig.JeList jeList = mParamsConfig.nameValuePairs.data.nameValuePairs.jeList;
                        for (int i = 0; i < jeList.values.size(); i++) {
                            String moneyMin = jeList.values.get(i).nameValuePairs.moneyMin;
                            String moneyMax = jeList.values.get(i).nameValuePairs.moneyMax;
                            String name = moneyMin + "-" + moneyMax;
                            // Label rules: a min of "-1" gives "max以下" and a max of "-2" gives
                            // "min以上". Both bounds "0" give a free label; anything else gives
                            // "min-max". For example, min "-1" with max "3000" gives "3000以下".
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
                                name = "免费入学";
                            }
                            jeFilterList.add(new FilterModel(jeList.values.get(i).nameValuePairs.id, name, moneyMin, moneyMax));

                        }
                    }
                }
                FilterPopupWindow jeWindow = new FilterPopupWindow(this, jeFilterList) {
                    @Override
                    public void onItemClick(int position, FilterModel data) {
                        // The entry bounds are stored as given and sent with later list requests;
                        // the unlimited entry sends empty strings.
                        mMoneyMin = data.moneyMin;
                        mMoneyMax = data.moneyMax;
                        mPtrFL.autoRefresh();
                        dismiss();
                        tv_tuition.setText(data.name);
                    }
                };
                jeWindow.showAtBottom(mLineV);
                break;


            case R.id.iv_back:
                onBackPressed();
                break;
            // This button opens a region picker built from the bundled city.json asset; its result
            // is written to tv_edc and the region ids.
            case R.id.ll_edc:// 地点
                defaultOptionType();
                NavOptionType(true, tv_edc, iv_edc);
                // 条件选择器
                try {
                    ArrayList<Province> data = new ArrayList<>();
                    // Any exception while reading the asset, parsing it or building the picker is
                    // caught below and shown as a toast containing the stack trace.
                    String json = ConvertUtils.toString(getAssets().open("city.json"));
                    data.addAll(JsonHelper.jsonToArrayList(json, Province.class));

                    AddressPicker picker = new AddressPicker(this, data);
                    picker.setHideProvince(false);
                    // 默认选中不限
                    picker.setSelectedItem("不限", "不限", "不限");
                    picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Province province, City city, County county) {
                            mProvince = province.getName();
                            mCity = city.getName();
                            mArea = county.getName();
                            // When some level is set, the label ends up showing the most specific
                            // level that is not "不限", because each later setText overwrites the
                            // earlier one. For example, a province and city with area "不限" show
                            // the city name.
                            if ("不限".equals(mProvince) && "不限".equals(mCity) && "不限".equals(mArea)) {
                                tv_edc.setText("地区不限");
                            } else {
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

                            // 获取Id
                            mProviceId = CityUtil.getCodeId(SearchJobAty.this, mProvince, 0);
                            // Every name, including "不限", is turned into an id by CityUtil using
                            // level index 0, 1 or 2, and all three ids are recomputed on each
                            // pick.
                            mCityId = CityUtil.getCodeId(SearchJobAty.this, mCity, 1);
                            mAreaId = CityUtil.getCodeId(SearchJobAty.this, mArea, 2);

                            // 刷新界面
                            mPtrFL.autoRefresh();
                        }
                    });
                    picker.show();
                } catch (Exception e) {
                    showToast(LogUtils.toStackTraceString(e));
                }

                break;

            case R.id.tv_cancel:

                // The label set by initET decides the action. "取消" closes the screen; otherwise
                // the trimmed text becomes mKey and offset 0 is requested directly with all the
                // current filters.
                String cancel = tv_cancel.getText().toString().trim();
                if ("取消".equals(cancel)) {
                    finish();
                } else {
                    showLoadDialog();
                    mKey = edt_search.getText().toString().trim();
                    mPageIndex = 0;
                    reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax, mKey);

                }
                break;
            case R.id.ll_type:// 类型
                defaultOptionType();
                NavOptionType(true, tv_type, iv_type);

                List<FilterModel> typeFilterList = new ArrayList<>();
                typeFilterList.add(new FilterModel("0", "招聘"));
                typeFilterList.add(new FilterModel("1", "求学"));
                FilterPopupWindow typeWindow = new FilterPopupWindow(this, typeFilterList) {
                    @Override
                    public void onItemClick(int position, FilterModel data) {
                        // A type change also updates the adapter's type. The money filter is
                        // cleared because its ranges come from a different list for each type,
                        // while the education and region filters are kept.
                        mType = data.id;
                        mAdapter.setType(mType);
                        dismiss();
                        tv_type.setText(data.name);
                        // 薪资或者学费过滤条件需要置默认值
                        if ("0".equals(mType)) {
                            tv_tuition.setText("薪资不限");
                            mMoneyMin = "";
                            mMoneyMax = "";
                        } else {
                            tv_tuition.setText("学费不限");
                            mMoneyMin = "";
                            mMoneyMax = "";
                        }
                        mPtrFL.autoRefresh();
                    }
                };
                typeWindow.showAtBottom(mLineV);
                break;
        }

    }

    /**
     * @param xl
     * @param province
     * @param city
     * @param area
     * @param startPages
     * @param type
     * @param moneyMin
     * @param moneyMax
     * @param key        不空用于搜索
     */
    private void reqZpList(String xl, String province, String city, String area, int startPages, String type, String moneyMin, String moneyMax, String key) {
        // Sends every filter field to /home/zpList as a string.
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/home/zpList");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("xl", xl);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("startPages", startPages + "");
        // The addition runs before the string concatenation, so an offset of 20 sends endPages
        // "30".
        params.put("endPages", startPages + 10 + "");
        params.put("type", type);
        params.put("moneyMin", moneyMin);
        params.put("moneyMax", moneyMax);
        params.put("key", key);

        req.setParams(params);
        // The new id replaces the previous one, so a reply to an older list request no longer
        // matches idZpList and is not handled as list data.
        idZpList = HttpManager.getInstance().requestPost(req, this);
    }

    /**
     * Requests the filter configuration with an empty parameter map.
     */
    private void reqParamConfig() {
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/home/paramConfig");
        HashMap<String, String> params = new HashMap<String, String>();
        req.setParams(params);
        idParamConfig = HttpManager.getInstance().requestPost(req, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        // Every response closes the loading dialog and ends the refresh or load animation before
        // being routed by task id.
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        mPtrFL.refreshComplete();

        if (taskid.equals(idZpList)) {
            RespZpList data = JsonHelper.getObjFromJson(json, RespZpList.class);

            // Missing or empty rows switch to REFRESH mode to stop load-more. An empty first page
            // clears the list and hides the footer; an empty later page keeps the shown rows and
            // makes the footer visible.
            if (data.nameValuePairs.data.nameValuePairs.list.values == null || data.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                // 无数据
                if (mPageIndex == 0) {
                    mAdapter.clear();
                    showToast("暂无数据");
                    mFootView.setVisibility(View.GONE);
                } else {
                    mPageIndex--;
                    showToast("没有更多数据了");
                    mFootView.setVisibility(View.VISIBLE);
                }
            } else {
                //  有数据
                if (mPageIndex == 0) {
                    // A first page with rows enables load-more and replaces the list, while later
                    // pages are appended.
                    mPtrFL.setMode(PtrFrameLayout.Mode.BOTH);
                    mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.list.values);
                } else {
                    mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.list.values);
                }
            }

        } else if (taskid.equals(idParamConfig)) {
            RespParamsConfig data = JsonHelper.getObjFromJson(json, RespParamsConfig.class);
            // Only code "0000" is accepted; any other code leaves mParamsConfig unchanged.
            if ("0000".equals(data.nameValuePairs.code)) {
                mParamsConfig = data;
            }

            // The first list load is chained after the configuration reply, so the filter popups
            // can be built once it is known.
            showLoadDialog();
            mPageIndex = 0;
            reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax, mKey);
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        // A failed load-more rolls the offset back by one window, so the next attempt repeats the
        // same rows, for example 20 back to 10. A failed first page keeps offset 0.
        if (taskid.equals(idZpList) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        } else if (taskid.equals(idParamConfig)) {
            // 参数配置失败也照样请求列表，同成功时一样
            showLoadDialog();
            mPageIndex = 0;
            reqZpList(mXl, mProviceId, mCityId, mAreaId, mPageIndex, mType, mMoneyMin, mMoneyMax, mKey);
        }
    }


}
