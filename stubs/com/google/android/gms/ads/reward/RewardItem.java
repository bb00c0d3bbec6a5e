package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardItem, handed to the listener when a
 * rewarded video has been watched. The app reads nothing from it.
 */
public class RewardItem {
}
