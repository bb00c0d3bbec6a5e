package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize under its obfuscated name f; f.a is AdSize.a.
 */
public final class f extends AdSize {
    private f() {
        super(320, 50);
    }
}
