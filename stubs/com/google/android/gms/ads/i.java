package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd under its obfuscated name i: the a(...) calls
 * are setAdListener, setAdUnitId and loadAd.
 */
public class i extends InterstitialAd {
    public i(Context context) {
        super(context);
    }

    public void a(AdListener adListener) {
        setAdListener(adListener);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(AdRequest request) {
        loadAd(request);
    }
}
