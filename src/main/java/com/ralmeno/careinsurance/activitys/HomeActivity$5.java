package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.utils.mApp;

/**
 * The refer-and-earn tile: shares the referral sentence StartActivity shows through a plain-text
 * chooser, as MainActivity$5 shares the server text.
 */
final class HomeActivity$5 implements View.OnClickListener {
    private HomeActivity activity;
    HomeActivity$5(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        try {
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.SUBJECT", "Paisa Pay");
            sharingIntent.putExtra("android.intent.extra.TEXT", "Use this referral code \"" + mApp.getReferralCode() + "\" to create your team.");
            activity.startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception ignored) {
        }
    }
}
