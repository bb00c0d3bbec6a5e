/*
 * Two static fields shared app-wide; each keeps the last value written.
 */
package com.ralmeno.careinsurance.utils;

/**
 * The Facebook and YouTube page links from the server's menu reply; null until it arrives.
 */
public final class SocialLinks {
    public static String facebookUrl;
    public static String youtubeUrl;
}
