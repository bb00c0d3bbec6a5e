package com.a.a.d;

/**
 * Stand-in for the Facebook Audience Network ad type (obfuscated com.a.a.d.c_2) that the ad
 * listener callbacks name; com.facebook.ads.g is one.
 */
public interface c_2 {
}
