/*
 * Supplies guide pages to the ViewPager: position 0 gets a GuideMultiFragment, every other
 * position a GuideStartFragment, and the page count is whatever the constructor receives.
 */
package com.pelvorix.vbox.main.splash;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuidePagerAdapter extends FragmentPagerAdapter {
    private static final int DEFAULT_PAGE_COUNT = 2;

    private int pageCount = DEFAULT_PAGE_COUNT;

    public GuidePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with a count of 3, positions 1 and 2 both become start pages.
        return position == 0 ? GuideMultiFragment.newInstance() : GuideStartFragment.newInstance();
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
