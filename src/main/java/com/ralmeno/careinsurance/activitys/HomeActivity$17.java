package com.ralmeno.careinsurance.activitys;

/**
 * History tile: the interstitial flow of HomeActivity$15, opening MainActivity on section 6.
 */
final class HomeActivity$17 extends HomeActivity$15 {
    HomeActivity$17(HomeActivity act) {
        super(act, 6);
    }
}
