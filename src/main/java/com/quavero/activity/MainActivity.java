/*
 * Host with bottom tabs that switches one container between three fragments, which are created
 * once in initData and then reused. selectTab turns all three labels gray, marks the chosen one
 * blue and swaps in the matching fragment through the base class switchFrag. The home fragment's
 * first data load is posted to the container so it runs after the initial switch.
 */
package com.quavero.activity;

import android.view.View;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavero.fragment.MainFrgm;
import com.quavero.fragment.MyConnectionsFrgm;
import com.quavero.fragment.UserCenterFrgm;

/**
 * 主界面：首页、人脉、我的三个标签
 */
public class MainActivity extends OOBaseAppCompatActivity {
    private TextView tv_tab_main, tv_tab_connections, tv_tab_user;
    private MainFrgm mMainFrgm;
    private MyConnectionsFrgm mConnectionsFrgm;
    private UserCenterFrgm mUserCenterFrgm;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tv_tab_main = (TextView) findViewById(R.id.tv_tab_main);
        tv_tab_connections = (TextView) findViewById(R.id.tv_tab_connections);
        tv_tab_user = (TextView) findViewById(R.id.tv_tab_user);
        tv_tab_main.setOnClickListener(this);
        tv_tab_connections.setOnClickListener(this);
        tv_tab_user.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mMainFrgm = new MainFrgm();
        mConnectionsFrgm = new MyConnectionsFrgm();
        mUserCenterFrgm = new UserCenterFrgm();
        // The fragments must be built before this call, because selectTab hands them to
        // switchFrag.
        selectTab(tv_tab_main);
        // 首页Frgm的视图创建后加载首页数据
        findViewById(R.id.fl_main_container).post(new Runnable() {
            @Override
            public void run() {
                mMainFrgm.refreshData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_main:
            case R.id.tv_tab_connections:
            case R.id.tv_tab_user:
                selectTab((TextView) v);
                break;
        }
    }

    /**
     * Resetting every label and then highlighting one leaves exactly one tab blue, whichever tab
     * was selected before.
     */
    private void selectTab(TextView tab) {
        tv_tab_main.setTextColor(getColorByResources(R.color.gray_b6b6b6));
        tv_tab_connections.setTextColor(getColorByResources(R.color.gray_b6b6b6));
        tv_tab_user.setTextColor(getColorByResources(R.color.gray_b6b6b6));
        tab.setTextColor(getColorByResources(R.color.blue_3fc5f3));
        // Tabs are compared by identity, and any tab other than the first two falls through to the
        // user center.
        if (tab == tv_tab_main) {
            switchFrag(R.id.fl_main_container, mMainFrgm);
        } else if (tab == tv_tab_connections) {
            switchFrag(R.id.fl_main_container, mConnectionsFrgm);
        } else {
            switchFrag(R.id.fl_main_container, mUserCenterFrgm);
        }
    }
}
