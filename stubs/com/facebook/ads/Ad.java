package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad, the type the ad listener callbacks name; AdView and
 * NativeAd are ads.
 */
public interface Ad {
}
