/*
 * Supplies RequestActivity's ViewPager with a new fragment for each page.
 * FragmentStatePagerAdapter may destroy off-screen pages and call getItem again when they are
 * needed.
 */
package com.ralmeno.careinsurance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralmeno.careinsurance.activitys.BalanceHistoryFragment;
import com.ralmeno.careinsurance.activitys.CashBackCoinFragment;

/**
 * RequestActivity's pages: 0 the balance request, 1 its history.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count comes from the caller and is expected to equal the number of tabs.
     */
    private final int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Only index 0 is tested, so every other index, including any beyond 1, yields a history
        // fragment.
        return position == 0 ? new CashBackCoinFragment() : new BalanceHistoryFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
