package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdLeftApplication();
}
