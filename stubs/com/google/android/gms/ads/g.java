package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' AdView under its obfuscated name g: the a(...) calls are
 * setAdSize, setAdUnitId and loadAd.
 */
public class g extends AdView {
    public g(Context context) {
        super(context);
    }

    public void a(AdSize adSize) {
        setAdSize(adSize);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(AdRequest request) {
        loadAd(request);
    }
}
