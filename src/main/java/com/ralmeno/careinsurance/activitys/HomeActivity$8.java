package com.ralmeno.careinsurance.activitys;

/**
 * The YouTube tile: opens SocialLinks.youtubeUrl as HomeActivity$7 opens the Facebook link.
 */
final class HomeActivity$8 extends HomeActivity$7 {
    HomeActivity$8(HomeActivity act) {
        super(act, true);
    }
}
