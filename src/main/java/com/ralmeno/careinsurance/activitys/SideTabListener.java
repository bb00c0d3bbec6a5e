/*
 * Handles taps on MainActivity's vertical tab bar by launching outside activities instead of
 * swapping fragments: a share flow, the store listing or a social page. Each branch works like the
 * HomeActivity tile listener for share, rate, Facebook or YouTube, with MainActivity as the
 * context.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SocialLinks;

import devlight.io.library.ntb.NavigationTabBar;

/**
 * Listener for the vertical tab bar, using the positions set in onCreate: 0 share, 1 rate, 2
 * Facebook, 3 YouTube.
 */
final class SideTabListener implements NavigationTabBar.OnTabBarSelectedIndexListener {
    private MainActivity activity;
    SideTabListener(MainActivity act) {
        activity = act;
    }
    @Override
    public final void onEndTabSelected(NavigationTabBar.Model model, int n) {
        if (n == 0) {
            // Sharing needs a connection because the share text comes from the server.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // This branch uses MainActivity's own shareApp instance method, whereas the share
                // tile calls the static HomeActivity.shareApp.
                activity.shareApp();
            } else {
                NetworkUtils.showNoConnection(activity);
            }
        } else if (n == 1) {
            // Tries the market: scheme first. If no activity handles it, the web store page for
            // the same package id is opened.
            Uri uri = Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName());
            Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
            // NO_HISTORY drops the store page from the back stack once the user leaves it, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task separate from this app.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName())));
            }

        } else {
            // Positions other than 0 to 3 fall through both checks and do nothing.
            if (n == 2) {
                // Facebook and YouTube do nothing while their URL is null.
                if (SocialLinks.facebookUrl != null) {
                    try {
                        // The first attempt carries the same flags as the store intent, so the
                        // page opens in its own task and leaves no history entry.
                        Intent facebookAPPIntent = new Intent("android.intent.action.VIEW", Uri.parse(SocialLinks.facebookUrl));
                        facebookAPPIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        activity.startActivity(facebookAPPIntent);
                    } catch (ActivityNotFoundException e) {
                        // The fallback uses the same URL without flags and is not wrapped in a
                        // further try.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SocialLinks.facebookUrl)));
                    }
                }
            } else if (n == 3 && SocialLinks.youtubeUrl != null) {
                // If the flagged intent finds no activity, the same URL is retried as a plain VIEW
                // intent without flags.
                try {
                    // The flags are the same as in the Facebook branch; this intent carries the
                    // YouTube URL.
                    Intent facebookAPPIntent = new Intent("android.intent.action.VIEW", Uri.parse(SocialLinks.youtubeUrl));
                    facebookAPPIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    activity.startActivity(facebookAPPIntent);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SocialLinks.youtubeUrl)));
                }
            }

        }
    }
}
