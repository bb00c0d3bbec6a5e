/*
 * Shows the fragment's preloaded AdMob interstitial when it is ready, or the no-connection notice
 * otherwise. Each show installs a new listener. Leaving the app through the ad sets the reward
 * status in mApp, and closing the ad reloads the same InterstitialAd with a new request so the
 * next tap has one ready.
 */
package com.ralmeno.careinsurance.fragments;

import android.view.View;

import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.mApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The click tile: shows the interstitial the fragment preloaded. Tapping the ad (leaving the
 * application) leaves "111aaa" in the reward status, which onResume turns into saveClickData/;
 * closing the ad loads the next one.
 */
final class AdClickListener implements View.OnClickListener {
    private ImpressionFragment fragment;

    AdClickListener(ImpressionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // final so that the anonymous listener below can refer to it.
        final InterstitialAd interstitial = fragment.interstitialAd;
        // An ad that has not loaded, including one whose load failed, falls through to the notice.
        if (interstitial.isLoaded()) {
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    mApp.setRewardStatus("111aaa");
                }

                @Override
                public void onAdClosed() {
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitial.show();
        } else {
            NetworkUtils.showNoConnection(fragment.getActivity());
        }
    }
}
