/*
 * Shows two lists of contacts, job hunters or learners, picked by two title buttons. Each list is
 * a ViewPager of three JobHunterFrgm pages (all, status "1", status "2"), with a TabLayout and a
 * row of custom tab labels. onInitView finds the views and enters job-hunter mode through onClick,
 * which sets mShowType and calls showType. showType creates the page fragments once, rebuilds the
 * titles and page list, and wires the pager through initData1 or initData2. Page changes and
 * delayed handler messages call loadFirstData on a page fragment, and setSelectTab or
 * setSelectTab2 keep the label highlight in step; the add button opens a popup that starts
 * AddJobHunterLearnerAty.
 */
package com.quavero.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseFrag;
import com.quavaren.utils.DisplayUtil;
import com.quavero.activity.AddJobHunterLearnerAty;
import com.quavero.adapter.VpEnrollPagerAdapter;
import com.quavero.widget.SelectInputPopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 我的联系人（求职者 or 求学者）
 */
public class MyConnectionsFrgm extends OOBaseFrag implements View.OnClickListener {

    private TextView tv_learners,tv_job_hunter;
    private TabLayout tab_job_hunter_nav,tab_learner_nav;
    private ViewPager vp_job_hunter_container,vp_learner_container;
    /**
     * Page lists for the two pagers, rebuilt on each showType call for their mode; the page
     * listeners index them by position, so their order must match mNavTitles and the label rows:
     * all, success, waiting.
     */
    private ArrayList<Fragment> mNavFrgms1,mNavFrgms2;
    /**
     * Shared by both modes and replaced on every showType call; each adapter receives the list
     * that is current when it is created.
     */
    private ArrayList<String> mNavTitles;
    private VpEnrollPagerAdapter mVpPagerAdapter1,mVpPagerAdapter2;
    /**
     * Kept across mode switches and created only while null, so each page fragment and its
     * arguments are made once and reused on every later switch.
     */
    private JobHunterFrgm mJobAllFrgm, mJobSuccessFrgm, mJobNotFrgm;
    private JobHunterFrgm mEduAllFrgm, mEduSuccessFrgm, mEduNotFrgm;
    private View ll_job_hunter,ll_learner;
    /**
     * Both page listeners read this to choose which fragment list to index; only onClick sets it,
     * just before calling showType.
     */
    private int mShowType;//0:我的求职者   1:我的求学者

    /**
     * Handler message codes: this one loads the job-hunter "all" page, the next the learner "all"
     * page; both are removed in onDestroyView.
     */
    private final int MSG_LOAD_DATA_1 = 0x99;
    private final int MSG_LOAD_DATA_2 = 0x98;

    @Override
    protected int getContentView() {
        return R.layout.frgm_my_connections;
    }

    @Override
    protected void onInitView(View view) {
        view.findViewById(R.id.iv_add).setOnClickListener(this);

        tv_learners = (TextView) view.findViewById(R.id.tv_learners);
        tv_job_hunter = (TextView) view.findViewById(R.id.tv_job_hunter);
        tv_job_hunter.setOnClickListener(this);
        tv_learners.setOnClickListener(this);

        tab_job_hunter_nav = (TabLayout)view.findViewById(R.id.tab_job_hunter_nav);
        tab_learner_nav = (TabLayout)view.findViewById(R.id.tab_learner_nav);
        vp_job_hunter_container = (ViewPager)view.findViewById(R.id.vp_job_hunter_container);
        vp_learner_container = (ViewPager)view.findViewById(R.id.vp_learner_container);
        ll_job_hunter = view.findViewById(R.id.ll_job_hunter);
        ll_learner = view.findViewById(R.id.ll_learner);
        all_tv = (TextView)view.findViewById(R.id.all_tv);
        success_tv = (TextView)view.findViewById(R.id.success_tv);
        wait_tv = (TextView)view.findViewById(R.id.wait_tv);
        all2_tv = (TextView)view.findViewById(R.id.all2_tv);
        success2_tv = (TextView)view.findViewById(R.id.success2_tv);
        wait2_tv = (TextView)view.findViewById(R.id.wait2_tv);

        // Each pager has three pages, so a limit of 4 keeps every page attached and switching
        // pages does not recreate them.
        vp_job_hunter_container.setOffscreenPageLimit(4);
        vp_learner_container.setOffscreenPageLimit(4);

        // Enters job-hunter mode by the same path as a user tap, which also queues the first data
        // load; the label-row listeners are attached after this.
        onClick(tv_job_hunter);

        view.findViewById(R.id.all_ll).setOnClickListener(this);
        view.findViewById(R.id.success_ll).setOnClickListener(this);
        view.findViewById(R.id.wait_ll).setOnClickListener(this);
        view.findViewById(R.id.all2_ll).setOnClickListener(this);
        view.findViewById(R.id.success2_ll).setOnClickListener(this);
        view.findViewById(R.id.wait2_ll).setOnClickListener(this);
    }

    /**
     * A focused button gets a white background and red text; an unfocused one gets white text on a
     * drawable background.
     */
    void changeTitleType(boolean isFocus, TextView tv){
        if(isFocus){
            tv.setBackgroundColor(Color.parseColor("#ffffff"));
            tv.setTextColor(Color.parseColor("#ea574a"));
        }else{
            tv.setTextColor(Color.parseColor("#ffffff"));
            // The two buttons use left and right drawables, so the unfocused background depends on
            // which button this is; any view other than tv_job_hunter gets the right-hand one.
            if(tv == tv_job_hunter){
                tv.setBackgroundResource(R.drawable.bg_tab_connection_left_f4505b);
            }else{
                tv.setBackgroundResource(R.drawable.bg_tab_connection_right_f4505b);
            }
        }
    }

    /**
     * Switches the screen to the mode in mShowType: restyles the title buttons, fills the pager
     * for that mode, and shows its container after a short delay.
     */
    void showType(){
        switch (mShowType){
            case 0: //求职者
                // Only the other container is hidden here; this mode's container is made visible
                // 100 ms later by the runnable posted below.
                ll_learner.setVisibility(View.GONE);
                changeTitleType(true,tv_job_hunter);
                changeTitleType(false,tv_learners);
                //显示求职者
                mNavTitles = new ArrayList<String>();
                mNavTitles.add("全部");
                mNavTitles.add("成功入职");
                mNavTitles.add("待入职");
                //viewpage fragment
                if (mJobAllFrgm == null) {
                    mJobAllFrgm = new JobHunterFrgm();
                    Bundle b1 = new Bundle();
                    // An empty status marks the "all" page, and "1" and "2" mark the other two
                    // pages; KEY_TYPE "0" marks job-hunter pages, while learner pages use "1".
                    b1.putString("KEY_STATUS", "");
                    b1.putString("KEY_TYPE", "0");
                    mJobAllFrgm.setArguments(b1);
                }
                if (mJobSuccessFrgm == null) {
                    mJobSuccessFrgm = new JobHunterFrgm();
                    Bundle b1 = new Bundle();
                    b1.putString("KEY_STATUS", "1");
                    b1.putString("KEY_TYPE", "0");
                    mJobSuccessFrgm.setArguments(b1);
                }
                if (mJobNotFrgm == null) {
                    mJobNotFrgm = new JobHunterFrgm();
                    Bundle b2 = new Bundle();
                    b2.putString("KEY_STATUS", "2");
                    b2.putString("KEY_TYPE", "0");
                    mJobNotFrgm.setArguments(b2);
                }
                // A new list is made on each call, but after the first call the adapter keeps the
                // first list; both lists hold the same three reused fragment objects.
                mNavFrgms1 = new ArrayList<>();
                mNavFrgms1.add(mJobAllFrgm);
                mNavFrgms1.add(mJobSuccessFrgm);
                mNavFrgms1.add(mJobNotFrgm);
                //init
                initData1(tab_job_hunter_nav, vp_job_hunter_container);

                // The runnable goes on the view's message queue and shows the container 100 ms
                // after the other one was hidden.
                ll_job_hunter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_job_hunter.setVisibility(View.VISIBLE);
                    }
                },100l);

                break;

            case 1: //求学者
                ll_job_hunter.setVisibility(View.GONE);
                changeTitleType(false,tv_job_hunter);
                changeTitleType(true,tv_learners);
                mNavTitles = new ArrayList<String>();
                mNavTitles.add("全部");
                mNavTitles.add("成功入学");
                mNavTitles.add("待入学");
                if (mEduAllFrgm == null) {
                    mEduAllFrgm = new JobHunterFrgm();
                    Bundle b1 = new Bundle();
                    b1.putString("KEY_STATUS", "");
                    b1.putString("KEY_TYPE", "1");
                    mEduAllFrgm.setArguments(b1);
                }
                if (mEduSuccessFrgm == null) {
                    mEduSuccessFrgm = new JobHunterFrgm();
                    Bundle b1 = new Bundle();
                    b1.putString("KEY_STATUS", "1");
                    b1.putString("KEY_TYPE", "1");
                    mEduSuccessFrgm.setArguments(b1);
                }
                if (mEduNotFrgm == null) {
                    mEduNotFrgm = new JobHunterFrgm();
                    Bundle b2 = new Bundle();
                    b2.putString("KEY_STATUS", "2");
                    b2.putString("KEY_TYPE", "1");
                    mEduNotFrgm.setArguments(b2);
                }
                mNavFrgms2 = new ArrayList<>();
                mNavFrgms2.add(mEduAllFrgm);
                mNavFrgms2.add(mEduSuccessFrgm);
                mNavFrgms2.add(mEduNotFrgm);

                initData2(tab_learner_nav, vp_learner_container);

                ll_learner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_learner.setVisibility(View.VISIBLE);
                    }
                },100l);

                break;
        }


        // Queues a load of the job-hunter "all" page 800 ms later, whichever mode was chosen;
        // onClick queues its own message as well.
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA_1,800);

    }

    //初始化 -- 求职者
    private void initData1(TabLayout tab_nav, ViewPager vp_container) {
        // Tabs are added on every call, one for each of the three titles just built.
        int size = mNavTitles.size();
        for (int i = 0; i < size; i++) {
            tab_nav.addTab(tab_nav.newTab().setText(mNavTitles.get(i)));
        }
        tab_nav.setupWithViewPager(vp_container);

        // The adapter, indicator styling and page listener are created once for each ViewPager,
        // on the first call after the view is created. Later calls keep that adapter, which holds
        // the fragment list built on that call.
        if (vp_container.getAdapter() == null) {
            // The child fragment manager is used, so the page fragments are nested in this
            // fragment and follow its view.
            mVpPagerAdapter1 = new VpEnrollPagerAdapter(getChildFragmentManager(), mNavFrgms1, mNavTitles);
            vp_container.setAdapter(mVpPagerAdapter1);

            // The indicator styling is posted, so it runs after the tabs are laid out, with 38 dp
            // margins on each side of every tab.
            setUpIndicatorWidth(tab_nav,38,38);

            vp_container.setCurrentItem(0);
            vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // mShowType chooses the list here, not the pager this listener belongs to; the
                    // cast holds because every page in both lists is a JobHunterFrgm.
                    if(mShowType == 0){
                        ((JobHunterFrgm)mNavFrgms1.get(position)).loadFirstData();
                    }else{
                        ((JobHunterFrgm)mNavFrgms2.get(position)).loadFirstData();
                    }
                    // Keeps the custom labels in step when the user swipes; a label tap also
                    // reaches here when it changes the page.
                    setSelectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Same steps as initData1, for the learner pager, with mNavFrgms2, mVpPagerAdapter2 and
     * setSelectTab2; this adapter is also built once and keeps the first mNavFrgms2 list.
     */
    private void initData2(TabLayout tab_nav, ViewPager vp_container) {
        int size = mNavTitles.size();
        for (int i = 0; i < size; i++) {
            tab_nav.addTab(tab_nav.newTab().setText(mNavTitles.get(i)));
        }
        tab_nav.setupWithViewPager(vp_container);

        if (vp_container.getAdapter() == null) {
            mVpPagerAdapter2 = new VpEnrollPagerAdapter(getChildFragmentManager(), mNavFrgms2, mNavTitles);
            vp_container.setAdapter(mVpPagerAdapter2);

            setUpIndicatorWidth(tab_nav,38,38);

            vp_container.setCurrentItem(0);
            vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if(mShowType == 0){
                        ((JobHunterFrgm)mNavFrgms1.get(position)).loadFirstData();
                    }else{
                        ((JobHunterFrgm)mNavFrgms2.get(position)).loadFirstData();
                    }
                    setSelectTab2(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add:
                // onSelect sets the mode of the add screen: position 0 passes "KEY_LR_QZ" (job
                // hunter), and any other position passes "KEY_LR_QX" (learner).
                SelectInputPopupWindow popupWindow = new SelectInputPopupWindow(getContext()){
                    @Override
                    public void onSelect(int position) {
                        Intent intent = new Intent(MyConnectionsFrgm.this.getContext(), AddJobHunterLearnerAty.class);
                        if(position == 0){
                            //求职者
                            intent.putExtra("key_mode","KEY_LR_QZ");
                        }else{
                            //求学者
                            intent.putExtra("key_mode","KEY_LR_QX");
                        }
                        MyConnectionsFrgm.this.startActivity(intent);
                    }
                };
                popupWindow.showAtBottom(v);
                break;

            case R.id.tv_job_hunter:    //求职者
                mShowType = 0;
                showType();
                // Queues the "all"-page load for this mode 800 ms later; for this mode, showType
                // has already queued the same message.
                mHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA_1,800);
                break;

            case R.id.tv_learners:  //求学者
                mShowType = 1;
                showType();
                // Queues MSG_LOAD_DATA_2, so the learner "all" page loads; the message that
                // showType queued loads the job-hunter "all" page.
                mHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA_2,800);
                break;

            case R.id.all_ll:
                // The label is highlighted at once; setCurrentItem fires onPageSelected only if
                // the page changes, and that loads the page and sets the same highlight again.
                setSelectTab(0);
                vp_job_hunter_container.setCurrentItem(0);
                break;
            case R.id.success_ll:
                setSelectTab(1);
                vp_job_hunter_container.setCurrentItem(1);
                break;
            case R.id.wait_ll:
                setSelectTab(2);
                vp_job_hunter_container.setCurrentItem(2);
                break;

            case R.id.all2_ll:
                setSelectTab2(0);
                vp_learner_container.setCurrentItem(0);
                break;
            case R.id.success2_ll:
                setSelectTab2(1);
                vp_learner_container.setCurrentItem(1);
                break;
            case R.id.wait2_ll:
                setSelectTab2(2);
                vp_learner_container.setCurrentItem(2);
                break;
        }
    }

    /**
     * Label views for the three pages of each pager: the first three belong to job hunters, the
     * ones ending in 2 to learners; onInitView assigns them.
     */
    private TextView all_tv,success_tv,wait_tv,all2_tv,success2_tv,wait2_tv;


    /**
     * Resets all three labels to no background and grey text, then highlights only the one at
     * position; a position outside 0 to 2 leaves none highlighted. For example, position 1 gives
     * success_tv the select drawable and white text.
     */
    private void setSelectTab(int position) {
        all_tv.setBackgroundResource(0);
        success_tv.setBackgroundResource(0);
        wait_tv.setBackgroundResource(0);
        all_tv.setTextColor(Color.parseColor("#666666"));
        success_tv.setTextColor(Color.parseColor("#666666"));
        wait_tv.setTextColor(Color.parseColor("#666666"));
        switch (position){
            case 0:
                all_tv.setBackgroundResource(R.drawable.bg_tab_select);
                all_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                success_tv.setBackgroundResource(R.drawable.bg_tab_select);
                success_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                wait_tv.setBackgroundResource(R.drawable.bg_tab_select);
                wait_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    /**
     * Learner-row version of setSelectTab, with the same order: reset all three, then highlight
     * one.
     */
    private void setSelectTab2(int position) {
        all2_tv.setBackgroundResource(0);
        success2_tv.setBackgroundResource(0);
        wait2_tv.setBackgroundResource(0);
        all2_tv.setTextColor(Color.parseColor("#666666"));
        success2_tv.setTextColor(Color.parseColor("#666666"));
        wait2_tv.setTextColor(Color.parseColor("#666666"));
        switch (position){
            case 0:
                all2_tv.setBackgroundResource(R.drawable.bg_tab_select);
                all2_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                success2_tv.setBackgroundResource(R.drawable.bg_tab_select);
                success2_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                wait2_tv.setBackgroundResource(R.drawable.bg_tab_select);
                wait2_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    /**
     * Created with the thread that builds the fragment, so messages run on that thread's looper.
     * Both cases need their "all" fragment to exist: onInitView always runs job-hunter mode first,
     * and the learner message is sent only after showType has run for learners.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_LOAD_DATA_1:
                    mJobAllFrgm.loadFirstData();
                    break;
                case MSG_LOAD_DATA_2:
                    mEduAllFrgm.loadFirstData();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending loads so they do not reach page fragments after this view is gone; the
        // 800 ms delay can outlast a quick close.
        mHandler.removeMessages(MSG_LOAD_DATA_1);
        mHandler.removeMessages(MSG_LOAD_DATA_2);
    }

    /**
     * 公用：设置tab样式
     */
    private void setUpIndicatorWidth(final TabLayout tabLayout,final int marginLeft,final int marginRight) {
        // Posted so it runs after the TabLayout has laid out its tabs, when the text views may
        // already have a width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // The first child of the TabLayout is taken as the strip that holds one view
                    // per tab.
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // Reads the tab view's private "mTextView" field by reflection; if the
                        // class has no such field, NoSuchFieldException ends the loop and the
                        // remaining tabs keep their layout.
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //tab宽度与文字宽度一致，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // Before layout the width is 0, so the text is measured with unspecified
                        // specs (0, 0) to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //用margin设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab becomes as wide as its text, so the indicator under it matches
                        // the text; spacing between tabs comes only from the margins below.
                        params.width = width;

                        // marginLeft and marginRight are in dp and are converted with
                        // DisplayUtil.dip2px using the tab layout's context; both callers pass 38.
                        params.leftMargin = DisplayUtil.dip2px(tabLayout.getContext(), marginLeft);
                        params.rightMargin = DisplayUtil.dip2px(tabLayout.getContext(), marginRight);

                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // Only the two reflection exceptions are caught; each is printed, and tabs
                    // adjusted before the failure stay as they are.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
