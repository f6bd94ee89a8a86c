/*
 * Fragment pager for the login and register screen: the fragments go to BaseFragPagerAdapter, and
 * each page takes its title from the same index in navTitles. The title list must hold at least as
 * many entries as there are pages, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.quavero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quavaren.base.BaseFragPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VpLoginRegisterPagerAdapter extends BaseFragPagerAdapter {
    protected ArrayList<String> mNavTitles;

    public VpLoginRegisterPagerAdapter(FragmentManager fm, List<Fragment> fragments,ArrayList<String> navTitles) {
        super(fm, fragments);
        // The list reference is kept as passed, so later changes by the caller show up in the
        // titles.
        mNavTitles=navTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mNavTitles.get(position);
    }
}
