/*
 * FragmentPagerAdapter that serves pages from a caller-supplied fragment list, one page per
 * element, in list order.
 */
package com.quavaren.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment ViewPager Adapter基类
 */
public class BaseFragPagerAdapter extends FragmentPagerAdapter {

    protected List<Fragment> mFragments;

    public BaseFragPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is held by reference, so changes to it affect getCount and getItem directly.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
