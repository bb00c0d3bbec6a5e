/*
 * Static fields shared app-wide; each keeps the last value written.
 */
package com.ralmeno.careinsurance.utils;

/**
 * The ad unit ids SplashScreenActivity takes from the server's menu reply. Empty until then.
 */
public final class AdUnitIds {
    public static String bannerAdId = "";
    public static String interstitialAdId = "";
    public static String videoAdId = "";
}
