/*
 * Click handler on HomeActivity that opens the balance request screen.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.R;

/**
 * The request-coin tile: opens RequestActivity with CLEAR_TOP and the slide animation.
 */
final class RequestCoinTileClickListener implements View.OnClickListener {
    private HomeActivity activity;
    RequestCoinTileClickListener(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, RequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // This call follows startActivity so that the slide animations apply to this switch
        // instead of the default transition.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
