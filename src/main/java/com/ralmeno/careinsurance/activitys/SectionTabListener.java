/*
 * Maps each selection on MainActivity's bottom tab bar to a title and a newly created fragment,
 * and records the position through mApp.setSelectedMenu. The fragment swap itself is done by
 * MainActivity.showFragment, which receives every new instance.
 */
package com.ralmeno.careinsurance.activitys;

import com.ralmeno.careinsurance.fragments.JoinLinkFragment;
import com.ralmeno.careinsurance.utils.mApp;

import devlight.io.library.ntb.NavigationTabBar;

/**
 * Listener for the bottom tab bar. n is the tab position from onCreate and is stored as the
 * selected section.
 */
final class SectionTabListener implements NavigationTabBar.OnTabBarSelectedIndexListener {
    private MainActivity activity;
    SectionTabListener(MainActivity act) {
        activity=act;
    }
    @Override
    public final void onEndTabSelected(NavigationTabBar.Model model, int n) {
        // Positions 0 and 1 push onto the existing back stack, while 2 to 6 clear it first.
        // Positions outside 0 to 6 do nothing.
        if (n== 0) {
            // This uses the same setter as SectionTileClickListener, whose sections 3, 4 and 5
            // match the wallet, team and balance request positions below.
            mApp.setSelectedMenu(n);
            activity.titleText.setText("Join Us Now");
            // A new instance is built on every tap, so a fragment's state does not carry over when
            // its tab is chosen again.
            JoinLinkFragment fragment = new JoinLinkFragment();
            activity.showFragment(fragment);
        } else if (n== 1) {
            mApp.setSelectedMenu(n);
            activity.titleText.setText("Today Task");
            MyTaskFragment fragment = new MyTaskFragment();
            activity.showFragment(fragment);
        } else if (n== 2) {
            mApp.setSelectedMenu(n);
            activity.clearBackStack();
            activity.titleText.setText("Details");
            FaqFragment fragment = new FaqFragment();
            activity.showFragment(fragment);
        } else if (n== 3) {
            mApp.setSelectedMenu(n);
            activity.clearBackStack();
            activity.titleText.setText("My Pocket");
            WalletFragment fragment = new WalletFragment();
            activity.showFragment(fragment);
        } else if (n== 4) {
            mApp.setSelectedMenu(n);
            activity.clearBackStack();
            activity.titleText.setText("My Team");
            MyTeamFragment fragment = new MyTeamFragment();
            activity.showFragment(fragment);
        } else if (n== 5) {
            mApp.setSelectedMenu(n);
            activity.clearBackStack();
            activity.titleText.setText("Balance Request");
            // This is the same fragment as page 0 of TabPagerAdapter, so the balance request form
            // appears both here and in RequestActivity.
            CashBackCoinFragment fragment = new CashBackCoinFragment();
            activity.showFragment(fragment);
        } else if (n== 6) {
            mApp.setSelectedMenu(n);
            activity.clearBackStack();
            activity.titleText.setText("Balance History");
            // This matches page 1 of TabPagerAdapter.
            BalanceHistoryFragment fragment = new BalanceHistoryFragment();
            activity.showFragment(fragment);
        }
    }
}
