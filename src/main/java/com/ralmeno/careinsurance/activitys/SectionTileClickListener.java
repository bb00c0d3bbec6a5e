/*
 * Each tap covers the screen with a full-screen progress dialog that cannot be cancelled and
 * requests a fresh interstitial. An anonymous listener closes the dialog and opens MainActivity
 * once the ad closes or fails to load. The section number chosen at construction is written
 * through mApp.setSelectedMenu just before MainActivity starts, which is all that subclasses
 * change. No state survives between taps, because the dialog, ad and listener are all local to
 * onClick.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wallet tile: the same progress dialog and interstitial flow as the telegram tile, then
 * MainActivity opens on the stored section (3, wallet). The request, history and team tiles pass
 * their own.
 */
class SectionTileClickListener implements View.OnClickListener {
    private HomeActivity activity;
    /**
     * This is the section written on navigation: 3 by default, 4 from TeamTileClickListener and 5
     * from RequestTileClickListener.
     */
    private int section;
    SectionTileClickListener(HomeActivity act) {
        this(act, 3);
    }
    SectionTileClickListener(HomeActivity act, int section) {
        activity = act;
        this.section = section;
    }
    @Override
    public final void onClick(View v) {
        // The dialog is final so the anonymous listener can capture it and dismiss it from any
        // callback.
        final Dialog progressDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        // Because it cannot be cancelled, back cannot close it; only a listener callback or the
        // catch block below dismisses it.
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        try {
            AdRequest request = new AdRequest.Builder().build();
            final InterstitialAd interstitial = new InterstitialAd(activity);
            final AdListener listener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // If isLoaded is false, nothing happens here and the dialog stays up until a
                    // later callback.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Navigation waits until the ad has closed, so the section opens only after
                    // the ad has been seen.
                    openSection();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdFailedToLoad(int arg0) {
                    super.onAdFailedToLoad(arg0);
                    Log.w("full", "Admob - onAdFailedToLoad()");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A failed load still opens the section, so a missing ad does not block the
                    // tap.
                    openSection();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };
            // The listener is attached before loadAd so that no callback from the request is
            // missed.
            interstitial.setAdListener(listener);
            interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
            // An empty unit id skips the request and runs the failure path directly, which
            // dismisses the dialog and opens the section.
            if (!interstitial.getAdUnitId().equals(""))
                interstitial.loadAd(request);
            else
                listener.onAdFailedToLoad(0);
        } catch (Exception e) {
            // If setup throws, the dialog is closed but no navigation happens, so the user stays
            // on HomeActivity.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void openSection() {
        // The section is recorded before startActivity, so the value is already set when
        // MainActivity starts.
        mApp.setSelectedMenu(section);
        // CLEAR_TOP brings an existing MainActivity forward instead of stacking another one.
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
