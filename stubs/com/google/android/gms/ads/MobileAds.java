package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for Google Mobile Ads' MobileAds, through which the app gets the one rewarded video
 * ad. The ad then shows its dialog over the given context.
 */
public final class MobileAds {
    private static final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd();

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        rewardedVideoAd.resume(context);
        return rewardedVideoAd;
    }
}
