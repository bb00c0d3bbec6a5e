/*
 * Click handler on HomeActivity that sends the user to this app's store listing, built from the
 * application's package name.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The rate tile: the market: page of this package, or the web store page if nothing handles it.
 */
final class RateTileClickListener implements View.OnClickListener {
    private HomeActivity activity;
    RateTileClickListener(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task separate from this app.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The fallback uses the same package id over http and adds no flags.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName())));
        }
    }
}
