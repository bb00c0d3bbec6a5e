package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdListener (obfuscated c_2): a(ad, error) failed to
 * load, a(ad) loaded, a() clicked, b() impression logged.
 */
public interface c_2 {
    void a(com.a.a.d.c_2 ad, b_2 error);

    void a(com.a.a.d.c_2 ad);

    void a();

    void b();
}
