/*
 * Pager adapter whose page count comes from a title list. The list holds one entry, so the pager
 * shows a single tab with one HomeFragment.
 */
package com.pelvorix.vbox.main.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvorix.vbox.main.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        // The tab count and titles both come from this list, so getCount and getPageTitle stay in
        // step.
        titles = new ArrayList<>();
        titles.add("Normal Space");
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored. FragmentPagerAdapter calls this only when no fragment is cached
        // for a position.
        return HomeFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
