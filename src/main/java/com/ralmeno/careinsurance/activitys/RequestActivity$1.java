package com.ralmeno.careinsurance.activitys;

import android.support.design.widget.au;
import android.support.design.widget.ax;
import android.support.v4.view.ViewPager;

/**
 * Selecting a tab moves the pager to the page index that tab.c() returns.
 */
final class RequestActivity$1 implements au {

    private ViewPager viewPager;

    RequestActivity$1(RequestActivity activity, ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void a(ax tab) {
        viewPager.setCurrentItem(tab.c());
    }
}
