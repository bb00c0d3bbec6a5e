/*
 * Click handler on HomeActivity that wraps the user's referral code in a text/plain SEND intent
 * and hands it to a system chooser.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.utils.mApp;

/**
 * The refer-and-earn tile: shares the referral sentence StartActivity shows through a plain-text
 * chooser, as MainShareCallback shares the server text.
 */
final class ReferTileClickListener implements View.OnClickListener {
    private HomeActivity activity;
    ReferTileClickListener(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        try {
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.SUBJECT", "Paisa Pay");
            // The code from mApp.getReferralCode() is placed inside double quotes within a fixed
            // sentence.
            sharingIntent.putExtra("android.intent.extra.TEXT", "Use this referral code \"" + mApp.getReferralCode() + "\" to create your team.");
            activity.startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception ignored) {
        }
    }
}
