/*
 * Static fields shared app-wide; each stays null until written and keeps the last value written.
 */
package com.ralmeno.careinsurance.utils;

/**
 * The Facebook ad placement ids SplashScreenActivity takes from the server's menu reply.
 */
public final class AdConfig {
    public static String facebookBannerId;
    public static String facebookInterstitialId;
    public static String facebookNativeId;
}
