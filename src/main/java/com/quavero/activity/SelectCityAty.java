/*
 * Lets the user pick a city from their located city, a hot-city grid, an alphabetical list or a
 * search-filtered list, and reports the choice by posting a SelectCityEvent before closing. The
 * city list comes from CityUtil when it has one; otherwise it is fetched from the server, and on
 * success it is kept in the app and in preferences. setAdapter builds the pinyin-sorted model
 * list, attaches the header that holds the located city, search box and hot-city grid, and fills
 * the grid. Taps in the sorted list or search results are matched back to a city id by comparing
 * names against the list from CityUtil.
 */
package com.quavero.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.ShareUtil;
import com.quavaren.utils.ViewUtil;
import com.quavero.adapter.SearchPopAdapter;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.SelectCityEvent;
import com.quavero.model.response.RespCityList;
import com.quavero.util.CityUtil;
import com.quavero.widget.cityview.CityAdapter;
import com.quavero.widget.cityview.CitySortModel;
import com.quavero.widget.cityview.PinyinComparator;
import com.quavero.widget.cityview.PinyinUtils;
import com.quavero.widget.cityview.SideBar;
import com.quavero.widget.cityview.SortAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectCityAty extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener{

    private ListView sortListView;

    private SideBar sideBar;

    private TextView dialog,btn_city_name;

    private SortAdapter adapter;

    /**
     * Models built from the city list and sorted by pinyin. It is assigned only in setAdapter, and
     * filterData searches it.
     */
    private List<CitySortModel> SourceDateList;

    private GridView mGvCity;
    /**
     * Created in initHeadView, so it exists only once setAdapter has attached the header;
     * setAdapter fills it right after.
     */
    private CityAdapter mHotAdapter;
    private SearchPopAdapter mSearchAdapter;

    private EditText edt_search;
    private LinearLayout filter_bg_ll;
    private ListView filter_lv;

    private View headView;

    private TextView mTvTitle;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("选择城市");

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);


        filter_bg_ll = (LinearLayout) findViewById(R.id.filter_bg_ll);
        filter_lv = (ListView) findViewById(R.id.filter_lv);

        mSearchAdapter = new SearchPopAdapter(this);
        filter_lv.setAdapter(mSearchAdapter);

        initDatas();
        initEvents();

        sortListView.setOnItemClickListener(this);
        // Both lists share this activity as listener, and onItemClick tells them apart by
        // comparing the parent view.
        filter_lv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // This must run after initView has found sortListView, because setAdapter uses it. With no
        // list available a loading dialog is shown and the data arrives later in updateSuccess.
        if (CityUtil.getCityList(this) != null) {
            setAdapter(CityUtil.getCityList(this));
        } else {
            showLoadDialog();
            reqCityList();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_select_city;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr filterStr
     */
    private void filterData(String filterStr) {
        List<CitySortModel> list = new ArrayList<>();
        // SourceDateList is not null here, because the search box that calls this lives in the
        // header view created inside setAdapter after the list is assigned.
        for (int i = 0; i < SourceDateList.size(); i++) {
            // This is a plain substring match on names, so typing "州" keeps every city whose name
            // contains that character.
            if (SourceDateList.get(i).getName().contains(filterStr)) {
                list.add(SourceDateList.get(i));
            }
        }

        mSearchAdapter.addWithClear(list);
        // Every name contains the empty string, so clearing the box loads the full list into the
        // search adapter while the results panel is hidden.
        if ("".equals(filterStr)) {
            filter_bg_ll.setVisibility(View.GONE);
        }else {
            filter_bg_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.search_cancel_btn:
                filter_bg_ll.setVisibility(View.GONE);
                break;
            case R.id.btn_city_name:
                // Posts the located city's name with the id from getCityId, which is empty when no
                // listed area name matches.
                String city = btn_city_name.getText().toString().trim();
                EventBus.getDefault().post(new SelectCityEvent(getCityId(city), city, false));
                finish();
                break;
            default:
                break;
        }
    }


    private void setAdapter(RespCityList data) {

        SourceDateList = getDataList(data);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, new PinyinComparator());
        adapter = new SortAdapter(SelectCityAty.this, SourceDateList);

        // The header takes position 0 of sortListView, which is why the side bar selects the
        // adapter position plus one.
        sortListView.addHeaderView(initHeadView());
        sortListView.setAdapter(adapter);

        // Hot cities are the entries whose isHot flag is the string "1", kept in server order.
        List<RespCityList.Values> allCityList = data.nameValuePairs.data.nameValuePairs.list.values;
        List<RespCityList.Values> hotCityList = new ArrayList<>();
        for (int i = 0; i < allCityList.size() ; i++) {
            if ("1".equals(allCityList.get(i).nameValuePairs.isHot)){
                hotCityList.add(allCityList.get(i));
            }
        }
        mHotAdapter.addWithClear(hotCityList);
    }

    private void initDatas() {

        sideBar.setTextView(dialog);

    }


    private View initHeadView(){
        headView = getLayoutInflater().inflate(R.layout.city_headview, null);

        btn_city_name = (TextView) headView.findViewById(R.id.btn_city_name);
        mGvCity = (GridView) headView.findViewById(R.id.gv_hot_city);
        mHotAdapter = new CityAdapter(this);
        mGvCity.setAdapter(mHotAdapter);

        // When the app has no location, the located-city button keeps its layout text.
        if (QuaveRoApp.getInstance().getLocation() != null) {
            btn_city_name.setText(QuaveRoApp.getInstance().getLocation().getCity());
        }

        edt_search = (EditText) headView.findViewById(R.id.edt_search);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change and always uses the full current text.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mGvCity.setOnItemClickListener(this);
        btn_city_name.setOnClickListener(this);
        headView.findViewById(R.id.search_cancel_btn).setOnClickListener(this);
        return headView;
    }

    private void initEvents() {

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));

                if(position != -1){
                    sortListView.setSelection(position + 1);
                }

            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sorted-list and search rows carry CitySortModel, which has no id, while grid cells carry
        // the RespCityList entry, so only grid taps can post the id directly.
        if (parent == sortListView) {
            CitySortModel data = ViewUtil.getItem(parent, view, position, id);
            List<RespCityList.Values> valuesList =CityUtil.getCityList(SelectCityAty.this).nameValuePairs.data.nameValuePairs.list.values;
            if (null != data) {
                for (int j = 0; j < valuesList.size(); j++) {
                    // Names match if either one contains the other, so a list name "苏州" matches an
                    // area name "苏州市". The first match posts the event and closes the screen; with
                    // no match the screen stays open.
                    if (data.getName().contains(valuesList.get(j).nameValuePairs.areaName) || valuesList.get(j).nameValuePairs.areaName.contains(data.getName())){
                        EventBus.getDefault().post(new SelectCityEvent(valuesList.get(j).nameValuePairs.id, valuesList.get(j).nameValuePairs.areaName, false));
                        finish();
                        break;
                    }
                }
            }
        } else if (parent == mGvCity) {
            RespCityList.Values data = ViewUtil.getItem(parent, view, position, id);
            EventBus.getDefault().post(new SelectCityEvent(data.nameValuePairs.id, data.nameValuePairs.areaName, false));
            finish();
        } else if (parent == filter_lv) {
            CitySortModel data = ViewUtil.getItem(parent, view, position, id);
            List<RespCityList.Values> valuesList =CityUtil.getCityList(SelectCityAty.this).nameValuePairs.data.nameValuePairs.list.values;
            if (null != data) {
                for (int j = 0; j < valuesList.size(); j++) {
                    if (data.getName().contains(valuesList.get(j).nameValuePairs.areaName) || valuesList.get(j).nameValuePairs.areaName.contains(data.getName())){
                        EventBus.getDefault().post(new SelectCityEvent(valuesList.get(j).nameValuePairs.id, valuesList.get(j).nameValuePairs.areaName, false));
                        finish();
                        break;
                    }
                }
            }
        }

    }

    /**
     * Uses the same two-way contains test but never breaks out of the loop, so the last matching
     * entry's id wins. It returns "" when the app holds no city list or nothing matches.
     */
    private String getCityId(String city) {
        String cityId = "";
        if (QuaveRoApp.getInstance().getCityList() != null) {
            RespCityList  respCityList = CityUtil.getCityList(SelectCityAty.this);
            List<RespCityList.Values> cityList = respCityList.nameValuePairs.data.nameValuePairs.list.values;
            for (int i = 0; i < cityList.size(); i++) {
                if (city.contains(cityList.get(i).nameValuePairs.areaName) || cityList.get(i).nameValuePairs.areaName.contains(city)){
                    cityId = cityList.get(i).nameValuePairs.id;
                }
            }
        }


        return cityId;
    }


    private List<CitySortModel> getDataList(RespCityList data) {

        List<RespCityList.Values> valuesList = data.nameValuePairs.data.nameValuePairs.list.values;

        List<CitySortModel> mSortList = new ArrayList<CitySortModel>();

        for (int i = 0; i < valuesList.size(); i++) {
            CitySortModel sortModel = new CitySortModel();
            sortModel.setName(valuesList.get(i).nameValuePairs.areaName);
            //汉字转换成拼音
            String sortString = PinyinUtils.getPingYin(valuesList.get(i).nameValuePairs.areaName).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Names whose first pinyin character is not in A–Z get no sort letter.
                sortModel.setSortLetters(sortString.toUpperCase());
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

/**
 * Task id of the pending city-list request, which updateSuccess compares to pick out this
 * response.
 */
private String idCityList;
    private void reqCityList() {

        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/cityList");

        HashMap<String, String> params = new HashMap<>();
        // Type 1 and the page range 0 to 9999 are sent as fixed strings in a single request.
        params.put("type", "1");
        params.put("startPages", "0");
        params.put("endPages", "9999");

        request.setParams(params);

        idCityList = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // The dialog is closed for any task's response, before the task id is checked.
        cancelLoadDialog();
        if (taskid.equals(idCityList)) {
            RespCityList data = JsonHelper.getObjFromJson(json, RespCityList.class);
            // Only code "0000" fills the lists and stores the data, both in the app and as raw
            // JSON under CITY_LIST_JSON. Any other code leaves the screen empty with no message.
            if ("0000".equals(data.nameValuePairs.code)) {

                setAdapter(data);
                QuaveRoApp.getInstance().setCityList(data);
                ShareUtil.setParam(this,"CITY_LIST_JSON",json);
            }


        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // On a transport error the dialog closes, the list stays empty, and nothing here retries.
        cancelLoadDialog();
    }

}
