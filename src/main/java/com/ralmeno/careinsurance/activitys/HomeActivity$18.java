package com.ralmeno.careinsurance.activitys;

/**
 * Team tile: the interstitial flow of HomeActivity$15, opening MainActivity on section 4.
 */
final class HomeActivity$18 extends HomeActivity$15 {
    HomeActivity$18(HomeActivity act) {
        super(act, 4);
    }
}
