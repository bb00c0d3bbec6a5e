/*
 * Click handler that shows ImpressionFragment's static rewardAd only when a network is available
 * and the ad has loaded.
 */
package com.ralmeno.careinsurance.fragments;

import android.view.View;

import com.ralmeno.careinsurance.utils.NetworkUtils;

/**
 * The video tile: shows the rewarded video once it has loaded, else the no-network notice. The
 * fragment's reward callbacks then post the outcome.
 */
final class NetworkCheckClickListener implements View.OnClickListener {
    private ImpressionFragment fragment;

    NetworkCheckClickListener(ImpressionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Both checks must pass. No network and an unloaded ad both get the same notice, and &&
        // skips isLoaded when offline.
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity()) && ImpressionFragment.rewardAd.isLoaded()) {
            ImpressionFragment.rewardAd.show();
        } else {
            NetworkUtils.showNoConnection(fragment.getActivity());
        }
    }
}
