package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSize (obfuscated f): b is the 50 dp high banner,
 * c the 90 dp high one.
 */
public final class f {
    public static final f b = new f(50);
    public static final f c = new f(90);

    final int height;

    private f(int height) {
        this.height = height;
    }
}
