/*
 * Shows a contact screen with three pages: an about page and two cooperation pages, the second
 * built from the same fragment with show type 1. A TabLayout and a separate row of three text
 * buttons both control one ViewPager. Taps on the buttons set the pager's page, and onPageSelected
 * highlights the matching button, so both stay in step. After layout, a posted task uses
 * reflection to size each tab to its text width with fixed side margins.
 */
package com.quavero.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.utils.DisplayUtil;
import com.quavero.adapter.VpEnrollPagerAdapter;
import com.quavero.fragment.AboutUsFrgm;
import com.quavero.fragment.CompanyAcademyCooperationFrgm;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ContactUsAty extends OOBaseAppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    TextView tv_title;
    TabLayout tab_nav;
    ViewPager vp_container;

    /**
     * Titles and fragments are matched by index, so both lists must keep the same order and length
     * for the pager adapter.
     */
    ArrayList<Fragment> mNavFrgms;
    ArrayList<String> mNavTitles;
    VpEnrollPagerAdapter mVpPagerAdapter;

    private TextView about_us_tv;
    private TextView company_tv;
    private TextView school_tv;

    @Override
    protected int layoutId() {
        return R.layout.aty_contact_us;
    }

    @Override
    protected void initView() {
        // Hides the title bar's view_block view on this screen.
        findViewById(R.id.view_block).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系我们");
        tab_nav= (TabLayout) findViewById(R.id.tab_nav);
        vp_container= (ViewPager) findViewById(R.id.vp_container);
        about_us_tv = (TextView) findViewById(R.id.about_us_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        school_tv = (TextView) findViewById(R.id.school_tv);
        findViewById(R.id.about_us_ll).setOnClickListener(this);
        findViewById(R.id.company_ll).setOnClickListener(this);
        findViewById(R.id.school_ll).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mNavTitles = new ArrayList<>();
        mNavTitles.add("关于我们");
        mNavTitles.add("公司合作");
        mNavTitles.add("培训合作");
        int size =  mNavTitles.size();
        for (int i=0;i<size;i++){
            tab_nav.addTab(tab_nav.newTab().setText(mNavTitles.get(i)));
        }
        tab_nav.setupWithViewPager(vp_container);

        mNavFrgms =new ArrayList<>();

        mNavFrgms.add(new AboutUsFrgm());
        mNavFrgms.add(new CompanyAcademyCooperationFrgm());
        // The third page reuses the cooperation fragment; show type 1 sets it apart from the
        // second page, which keeps the default.
        CompanyAcademyCooperationFrgm companyAcademyCooperationFrgm = new CompanyAcademyCooperationFrgm();
        companyAcademyCooperationFrgm.setShowType(1);
        mNavFrgms.add(companyAcademyCooperationFrgm);

        mVpPagerAdapter = new VpEnrollPagerAdapter(
                getSupportFragmentManager(),mNavFrgms,mNavTitles);
        vp_container.setAdapter(mVpPagerAdapter);
        // Gives each tab its text width plus 38 dp margin on each side.
        setUpIndicatorWidth(tab_nav, 38, 38);

        vp_container.addOnPageChangeListener(this);
        vp_container.setCurrentItem(0);
        // A limit of 3 covers every page, so none of the three fragments is destroyed while
        // swiping.
        vp_container.setOffscreenPageLimit(3);
    }

    /**
     * Each button highlights itself and moves the pager, which then also calls onPageSelected for
     * the same position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.about_us_ll:
                setSelectTab(0);
                vp_container.setCurrentItem(0);
                break;
            case R.id.company_ll:
                setSelectTab(1);
                vp_container.setCurrentItem(1);
                break;
            case R.id.school_ll:
                setSelectTab(2);
                vp_container.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the button row in step when the user swipes; setting the page the pager is already on
     * does not change it.
     */
    @Override
    public void onPageSelected(int position) {
        setSelectTab(position);
        vp_container.setCurrentItem(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Clears all three buttons to grey with no background and then highlights one; a position
     * outside 0 to 2 leaves none highlighted.
     */
    private void setSelectTab(int position) {
        about_us_tv.setBackgroundResource(0);
        company_tv.setBackgroundResource(0);
        school_tv.setBackgroundResource(0);
        about_us_tv.setTextColor(Color.parseColor("#666666"));
        company_tv.setTextColor(Color.parseColor("#666666"));
        school_tv.setTextColor(Color.parseColor("#666666"));
        switch(position){
            case 0:
                about_us_tv.setBackgroundResource(R.drawable.bg_tab_select);
                about_us_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                company_tv.setBackgroundResource(R.drawable.bg_tab_select);
                company_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                school_tv.setBackgroundResource(R.drawable.bg_tab_select);
                school_tv.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }


    private  void setUpIndicatorWidth(final TabLayout tabLayout, final int marginLeft, final int marginRight) {
        // Posted so the tab views have been laid out and their text widths can be read.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        // Reads the private mTextView field of the tab view; if it is missing, the
                        // catch prints the trace and the remaining tabs keep their default size.
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Clears the tab padding so the width set below equals the text width
                        // alone.
                        tabView.setPadding(0, 0, 0, 0);

                        int width = 0;
                        width = mTextView.getWidth();
                        // Before layout a tab's text may report width 0, so it is measured
                        // unconstrained to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // Margins are given in dp and converted to pixels with the tab layout's
                        // context.
                        params.leftMargin = DisplayUtil.dip2px(tabLayout.getContext(), marginLeft);
                        params.rightMargin = DisplayUtil.dip2px(tabLayout.getContext(), marginRight);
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

}
