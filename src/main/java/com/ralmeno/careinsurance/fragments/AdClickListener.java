package com.ralmeno.careinsurance.fragments;

import android.view.View;

import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.mApp;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.i;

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
        final i interstitial = fragment.interstitialAd;
        if (interstitial.b()) {
            interstitial.a(new a_2() {
                @Override
                public void d() {
                    mApp.setRewardStatus("111aaa");
                }

                @Override
                public void b() {
                    interstitial.a(new com.google.android.gms.ads.e().a());
                }
            });
            interstitial.c();
        } else {
            NetworkUtils.showNoConnection(fragment.getActivity());
        }
    }
}
