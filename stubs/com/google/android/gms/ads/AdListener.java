package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (not served by the registry). Its callbacks do
 * nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
