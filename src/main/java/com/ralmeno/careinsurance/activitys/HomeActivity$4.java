package com.ralmeno.careinsurance.activitys;

import android.view.View;

import com.ralmeno.careinsurance.utils.NetworkUtils;

/**
 * The share tile. The share text comes from the server, so sharing needs a connection.
 */
final class HomeActivity$4 implements View.OnClickListener {
    private HomeActivity activity;
    HomeActivity$4(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            HomeActivity.access$1700(activity);
        } else {
            NetworkUtils.showNoConnection(activity);
        }
    }
}
