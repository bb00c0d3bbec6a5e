package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener under its obfuscated name a_2, whose load failure
 * callback is a(int).
 */
public abstract class a_2 extends AdListener {
    public void a(int errorCode) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }
}
