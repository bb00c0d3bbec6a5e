/*
 * Drives what follows the interstitial requested in MainActivity.onBackPressed. A loaded ad is
 * shown. Closing the ad or failing to load it opens HomeActivity in a cleared task with a slide
 * animation, while opening the ad or leaving the app only removes the overlay.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.ralmeno.careinsurance.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Listener for the ad started in onBackPressed. It dismisses that blocking progress dialog, which
 * onBackPressed itself dismisses only when the ad cannot be started.
 */
final class MainBackAdListener extends AdListener {
    private MainActivity activity;
    private InterstitialAd interstitialAd;
    private Dialog dialog;

    MainBackAdListener(MainActivity act, InterstitialAd adv, Dialog dia) {
        this.activity = act;
        this.interstitialAd = adv;
        this.dialog = dia;
    }

    @Override
    public final void onAdLoaded() {
        // Shows the ad only if it reports loaded, and dismisses the overlay afterwards so the
        // screen stays covered until the ad appears.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            this.dialog.dismiss();
        }

    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        // The overlay may already be gone after onAdLoaded or onAdOpened, so each dismiss is
        // guarded.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        Intent i = (new Intent(this.activity, HomeActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MainActivity does not call finish here.
        this.activity.startActivity(i);
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    /**
     * A load failure leaves the screen the same way as onAdClosed, opening HomeActivity.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // Also called directly with code 0 by onBackPressed when the ad unit id is empty.
        super.onAdFailedToLoad(errorCode);
        Log.w("full", "Admob - onAdFailedToLoad()");
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        Intent i = (new Intent(this.activity, HomeActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(i);
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }


}
