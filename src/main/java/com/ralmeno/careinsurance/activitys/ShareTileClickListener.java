/*
 * Click handler on HomeActivity that shares the app only when a network is available and otherwise
 * shows the no-connection notice.
 */
package com.ralmeno.careinsurance.activitys;

import android.view.View;

import com.ralmeno.careinsurance.utils.NetworkUtils;

/**
 * The share tile. The share text comes from the server, so sharing needs a connection.
 */
final class ShareTileClickListener implements View.OnClickListener {
    private HomeActivity activity;
    ShareTileClickListener(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // shareApp is static on HomeActivity and takes the activity as its context.
            HomeActivity.shareApp(activity);
        } else {
            NetworkUtils.showNoConnection(activity);
        }
    }
}
