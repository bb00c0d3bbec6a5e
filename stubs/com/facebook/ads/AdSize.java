/*
 * Only two banner heights and no getters, unlike the public AdSize.
 */
package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSize: the banner heights in dp.
 */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
