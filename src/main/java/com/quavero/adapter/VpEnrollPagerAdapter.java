/*
 * Fragment pager for the enroll screen: the fragments go to BaseFragPagerAdapter and the tab
 * titles are kept here. getPageTitle returns the title at the same index as the page, so the two
 * lists must line up, and a position past the end of the titles throws IndexOutOfBoundsException.
 */
package com.quavero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quavaren.base.BaseFragPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VpEnrollPagerAdapter extends BaseFragPagerAdapter {
    protected ArrayList<String> mNavTitles;

    public VpEnrollPagerAdapter(FragmentManager fm, List<Fragment> fragments,ArrayList<String> navTitles) {
        super(fm, fragments);
        // The caller's list is stored as given, not copied.
        mNavTitles=navTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mNavTitles.get(position);
    }
}
