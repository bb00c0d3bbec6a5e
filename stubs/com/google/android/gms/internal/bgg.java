package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.reward.b_2;

/**
 * Stand-in for the Google Mobile Ads internal class bgg, through which the app gets the one
 * rewarded video ad: bgg.a().a(context). The ad then shows its dialog over that context.
 */
public final class bgg {
    private static final bgg INSTANCE = new bgg();
    private final b_2 rewardedVideoAd = new b_2();

    public static bgg a() {
        return INSTANCE;
    }

    public b_2 a(Context context) {
        rewardedVideoAd.b(context);
        return rewardedVideoAd;
    }
}
