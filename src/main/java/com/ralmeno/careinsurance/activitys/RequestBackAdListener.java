/*
 * Runs the interstitial shown when the user backs out of RequestActivity. A progress dialog waits
 * while the ad loads, and the ad is shown once it is ready. The caller passes in the dialog, the
 * interstitial and the activity, and they are held for the listener's lifetime. Every dismissal
 * first checks isShowing, so repeated callbacks do not dismiss the dialog twice.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.ralmeno.careinsurance.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Owns the back-press dialog. Only onAdClosed and onAdFailedToLoad leave the screen: both finish
 * this activity and bring HomeActivity forward with CLEAR_TOP, which closes activities above an
 * existing instance instead of stacking a new one.
 */
final class RequestBackAdListener extends AdListener {

    private RequestActivity activity;
    private InterstitialAd interstitial;
    private Dialog dialog;

    RequestBackAdListener(RequestActivity activity, InterstitialAd pInterstitialAd, Dialog progressDialog) {
        this.activity = activity;
        this.interstitial = pInterstitialAd;
        this.dialog = progressDialog;
    }

    @Override
    public final void onAdLoaded() {
        // If isLoaded is false, nothing happens here and the dialog stays up until a later
        // callback.
        if (interstitial.isLoaded()) {
            interstitial.show();
            // The dialog is dismissed after show, so it keeps covering the screen until the ad
            // takes over.
            dialog.dismiss();
        }

    }

    @Override
    public final void onAdClosed()
    {
        super.onAdClosed();
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }

        // overridePendingTransition must follow startActivity for the slide animations to apply to
        // this switch.
        activity.finish();
        activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public final void onAdOpened()
    {
        // onAdOpened and onAdLeftApplication only dismiss the dialog; the user stays on this
        // screen.
        super.onAdOpened();
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    //ad failed
    @Override
    public final void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // Logged under the tag full, the same tag the section tiles' listener uses.
        Log.w("full","Admob - onAdFailedToLoad()");
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }

        // This is the same exit as onAdClosed, so a failed load never leaves the user behind the
        // dialog; finish again comes before startActivity.
        activity.finish();
        activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
