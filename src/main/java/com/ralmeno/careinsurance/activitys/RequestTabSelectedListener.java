/*
 * Keeps RequestActivity's ViewPager in step with its TabLayout by using the tab position directly
 * as the page index. Tab order therefore has to match TabPagerAdapter's page order.
 */
package com.ralmeno.careinsurance.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Selecting a tab moves the pager to the page index that tab.getPosition() returns.
 */
final class RequestTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private ViewPager viewPager;

    /**
     * The activity argument is accepted but not kept; only the pager is used.
     */
    RequestTabSelectedListener(RequestActivity activity, ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselect and reselect need no action because the pager follows selection alone.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
