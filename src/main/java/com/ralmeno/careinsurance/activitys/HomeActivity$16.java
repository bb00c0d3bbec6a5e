package com.ralmeno.careinsurance.activitys;

/**
 * Request tile: the interstitial flow of HomeActivity$15, opening MainActivity on section 5.
 */
final class HomeActivity$16 extends HomeActivity$15 {
    HomeActivity$16(HomeActivity act) {
        super(act, 5);
    }
}
