package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest under its obfuscated name d_2.
 */
public class d_2 extends AdRequest {
}
