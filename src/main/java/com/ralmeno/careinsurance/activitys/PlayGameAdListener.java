/*
 * Connects the interstitial's callbacks to PlayGameActivity's progress dialog, which it reads
 * through the activity's fields and never holds itself. The first callback to arrive dismisses the
 * dialog, and later callbacks find it hidden and leave it alone. No callback here leaves the
 * screen.
 */
package com.ralmeno.careinsurance.activitys;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Listener for the interstitial created in onCreate. onAdLoaded shows the ad and dismisses the
 * dialog only when interstitial.isLoaded() is true, dismissOnAdLoad is set and onDestroy has not
 * dropped the dialog. Every other callback dismisses it only if it is still showing.
 */
final class PlayGameAdListener extends AdListener {

    /**
     * The dialog and flag are read on every callback rather than captured, so each callback sees
     * the activity's current values.
     */
    private PlayGameActivity activity;
    private InterstitialAd interstitial;

    PlayGameAdListener(PlayGameActivity activity, InterstitialAd pInterstitialAd) {
        this.activity = activity;
        this.interstitial = pInterstitialAd;
    }

    @Override
    public final void onAdLoaded() {
        // When dismissOnAdLoad is false, the loaded ad is not shown here, and the dialog stays up
        // until another callback or PlayGameProgressDismissTask closes it.
        if (interstitial.isLoaded() && activity.dismissOnAdLoad && activity.progressDialog != null) {
            interstitial.show();
            activity.progressDialog.dismiss();
        }

    }

    @Override
    public final void onAdClosed()
    {
        super.onAdClosed();
        if(activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onAdOpened()
    {
        super.onAdOpened();
        if(activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }

    //ad failed
    @Override
    public final void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        if(activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }
}
