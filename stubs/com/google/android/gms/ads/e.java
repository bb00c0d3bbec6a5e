package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest.Builder under its obfuscated name e; a() builds.
 */
public class e extends AdRequest.Builder {
    @Override
    public d_2 a() {
        return new d_2();
    }
}
