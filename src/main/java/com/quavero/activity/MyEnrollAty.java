/*
 * Shows the signed-in user's enrollments across six tabs, each backed by an AllEnrollFrgm built
 * with its own status and order-type arguments. initData uses the views bound in initView, so it
 * must run after it. A TabLayout and a HorizontalListView both track the ViewPager: tapping a list
 * item moves the pager, and each page selection highlights the matching list item and calls that
 * page's loadFirstData. The first page is loaded by a delayed handler message, because
 * setCurrentItem(0) on a pager already at page 0 does not fire onPageSelected. A FinishAtyEvent
 * posted on EventBus closes the screen.
 */
package com.quavero.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.utils.DisplayUtil;
import com.quavaren.utils.ViewUtil;
import com.quavaren.view.HorizontalListView;
import com.quavero.adapter.MyEnrollTabAdapter;
import com.quavero.adapter.VpEnrollPagerAdapter;
import com.quavero.fragment.AllEnrollFrgm;
import com.quavero.model.eventbus.FinishAtyEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyEnrollAty extends OOBaseAppCompatActivity implements View.OnClickListener
        , ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    TextView tv_title;
    TabLayout tab_nav;
    ViewPager vp_container;
    ArrayList<Fragment> mNavFrgms;
    VpEnrollPagerAdapter mVpPagerAdapter;
    /**
     * One fragment per tab. They are stored individually so the handler can reach the first one
     * directly, and in mNavFrgms for the pager adapter.
     */
    private AllEnrollFrgm mAllFrag;
    private AllEnrollFrgm mDSHFrag;
    private AllEnrollFrgm mUnPassFrag;
    private AllEnrollFrgm mPassFrag;
    private AllEnrollFrgm mYRZZPFrag;
    private AllEnrollFrgm mYRZZSFrag;
    private HorizontalListView tab_hlv;
    private MyEnrollTabAdapter mMyEnrollTabAdapter;
    /**
     * Tab titles. Their order must match mNavFrgms, because the pager adapter and the list adapter
     * both pair titles with pages by index.
     */
    ArrayList<String> mNavTitles;

    @Override
    protected int layoutId() {
        return R.layout.aty_my_enroll;
    }

    @Override
    protected void initView() {
        // Registration lets onEventMainThread receive FinishAtyEvent. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.view_block).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的报名");
        tab_nav = (TabLayout) findViewById(R.id.tab_nav);
        vp_container = (ViewPager) findViewById(R.id.vp_container);
        tab_hlv = (HorizontalListView) findViewById(R.id.tab_hlv);
        mMyEnrollTabAdapter = new MyEnrollTabAdapter(this);
        tab_hlv.setAdapter(mMyEnrollTabAdapter);
        // This limit is replaced in initData with the fragment count, 6.
        vp_container.setOffscreenPageLimit(2);
        tab_hlv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mNavTitles = new ArrayList<>();
        mNavTitles.add("全部报名");
        mNavTitles.add("待审核");
        mNavTitles.add("未通过");
        mNavTitles.add("已通过");
        mNavTitles.add("已入职");
        mNavTitles.add("已培训");
        int size = mNavTitles.size();
        for (int i = 0; i < size; i++)
            tab_nav.addTab(
                    tab_nav.newTab()
                            .setText(mNavTitles.get(i))
            );
        tab_nav.setupWithViewPager(vp_container);
        // The list adapter gets the same titles, so a list position equals a pager index and
        // setSelect(position) can be used in both directions.
        mMyEnrollTabAdapter.addWithClear(mNavTitles);
        mMyEnrollTabAdapter.setSelect(0);
        mNavFrgms = new ArrayList<>();
        mAllFrag = new AllEnrollFrgm();
        Bundle bundle_1 = new Bundle();
        // The first tab passes an empty status. The later tabs pass "0", "2", "1" and "3".
        bundle_1.putString("KEY_STATUS","");
        mAllFrag.setArguments(bundle_1);
        mDSHFrag = new AllEnrollFrgm();
        Bundle bundle_2 = new Bundle();
        bundle_2.putString("KEY_STATUS","0");
        mDSHFrag.setArguments(bundle_2);
        mUnPassFrag = new AllEnrollFrgm();
        Bundle bundle_3 = new Bundle();
        bundle_3.putString("KEY_STATUS","2");
        mUnPassFrag.setArguments(bundle_3);
        mPassFrag = new AllEnrollFrgm();
        Bundle bundle_4 = new Bundle();
        bundle_4.putString("KEY_STATUS","1");
        mPassFrag.setArguments(bundle_4);
        mYRZZPFrag = new AllEnrollFrgm();
        Bundle bundle_5 = new Bundle();
        // The last two tabs share status "3" and differ only in KEY_ORDER_TYPE, "0" versus "1".
        bundle_5.putString("KEY_STATUS","3");
        bundle_5.putString("KEY_ORDER_TYPE","0");
        mYRZZPFrag.setArguments(bundle_5);
        mYRZZSFrag = new AllEnrollFrgm();
        Bundle bundle_6 = new Bundle();
        bundle_6.putString("KEY_STATUS","3");
        bundle_6.putString("KEY_ORDER_TYPE","1");
        mYRZZSFrag.setArguments(bundle_6);
        mNavFrgms.add(mAllFrag);
        mNavFrgms.add(mDSHFrag);
        mNavFrgms.add(mUnPassFrag);
        mNavFrgms.add(mPassFrag);
        mNavFrgms.add(mYRZZPFrag);
        mNavFrgms.add(mYRZZSFrag);
        // The adapter receives the fragment list and the title list and pairs them by index.
        mVpPagerAdapter = new VpEnrollPagerAdapter(getSupportFragmentManager(), mNavFrgms, mNavTitles);
        vp_container.setAdapter(mVpPagerAdapter);
        // Both margins are 38 before the dip-to-pixel conversion inside setUpIndicatorWidth.
        setUpIndicatorWidth(tab_nav, 38, 38);
        vp_container.addOnPageChangeListener(this);
        vp_container.setCurrentItem(0);
        // A limit of 6 is at least as large as the distance between any two of the six pages, so
        // once created, every page stays attached while the user switches tabs.
        vp_container.setOffscreenPageLimit(mNavFrgms.size());
        // The first page's data is requested 800 ms later through mHandler. onDestroy removes the
        // message if the screen closes first.
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 800);
    }

    /**
     * The message id only needs to match the case in handleMessage.
     */
    private final int MSG_LOAD_DATA = 153;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    mAllFrag.loadFirstData();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tab is switched only when ViewUtil.getItem returns a title for the tapped row.
        String data = ViewUtil.getItem(adapterView, view, position, id);
        if (data != null) {
            mMyEnrollTabAdapter.setSelect(position);
            // If the position changed, the pager fires onPageSelected, which loads that page's
            // data and sets the list selection again.
            vp_container.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The cast holds because mNavFrgms contains only AllEnrollFrgm instances. loadFirstData runs
     * on every selection, including a return to a page that was loaded before.
     */
    @Override
    public void onPageSelected(int position) {
        ((AllEnrollFrgm) mNavFrgms.get(position)).loadFirstData();
        mMyEnrollTabAdapter.setSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 反射设置TablayoutTab的下标宽度
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, final int leftDip, final int rightDip) {
        // Posting to the TabLayout defers the work until the tab views are attached, so the strip
        // and its children exist and may already have widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The TabLayout's first child is the strip LinearLayout that holds one view
                    // per tab. Its LayoutParams are therefore LinearLayout.LayoutParams.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //因为想要的效果是和字一样宽，所以宽度设置为TextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet. measure(0, 0)
                        // uses UNSPECIFIED specs, so getMeasuredWidth gives the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右边距  注意这里不能使用Padding 因为源码中线的宽度是跟tab的宽度 设置padding后 线的宽度会变宽
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // The 38 passed in becomes a pixel margin through DisplayUtil.dip2px with
                        // the TabLayout's context.
                        params.leftMargin = DisplayUtil.dip2px(tabLayout.getContext(), leftDip);
                        params.rightMargin = DisplayUtil.dip2px(tabLayout.getContext(), rightDip);
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending message stops loadFirstData from running after the activity is
        // gone.
        mHandler.removeMessages(MSG_LOAD_DATA);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by its method name on the main thread for each FinishAtyEvent posted
     * while registered.
     */
    public void onEventMainThread(FinishAtyEvent event) {
        finish();
    }
}
