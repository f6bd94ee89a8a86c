/*
 * Screen that holds the login and register pages in a pager linked to a tab strip. initData uses
 * the views found in initView, so those must exist first. From onCreate to onDestroy it is
 * registered on the default event bus, and a FinishAtyEvent closes it only if the app reports a
 * logged-in user. Activity results are passed on to the share SDK so that third-party
 * authorization can finish here.
 */
package com.quavero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavero.adapter.VpLoginRegisterPagerAdapter;
import com.quavero.app.QuaveRoApp;
import com.quavero.fragment.LoginFrgm;
import com.quavero.fragment.RegisterFrgm;
import com.quavero.model.eventbus.FinishAtyEvent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 登录/注册
 */
public class LoginRegisterAty extends OOBaseAppCompatActivity {
    private TabLayout tab_nav;
    private ViewPager vp_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with unregister in onDestroy, and without it onEventMainThread never
        // receives FinishAtyEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_login_register;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("登录/注册");
        tab_nav = (TabLayout) findViewById(R.id.tab_nav);
        vp_container = (ViewPager) findViewById(R.id.vp_container);
    }

    @Override
    protected void initData() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("登录");
        titles.add("注册");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new LoginFrgm());
        fragments.add(new RegisterFrgm());
        // The fragment list and the title list are matched by index, with 0 for login and 1 for
        // register, which is the numbering setCuttentPosition relies on.
        vp_container.setAdapter(new VpLoginRegisterPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Links the tabs and the pager, so tapping a tab turns the page and swiping moves the tab
        // indicator.
        tab_nav.setupWithViewPager(vp_container);
    }

    /**
     * 切换到登录(0)或注册(1)页
     */
    public void setCuttentPosition(int position) {
        // Needs the adapter set in initData first. Use 0 for login and 1 for register.
        vp_container.setCurrentItem(position);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the share SDK can complete authorization flows that return their result to
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登录绑定手机并登录后关闭；找回密码后（未登录）留在登录页
     */
    public void onEventMainThread(FinishAtyEvent event) {
        // The close decision rests on the app's login state, not on the event alone.
        if (QuaveRoApp.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
