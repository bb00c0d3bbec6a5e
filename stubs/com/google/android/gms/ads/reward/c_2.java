package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener (obfuscated c_2). a(a_2) rewarded,
 * a() closed, a(int) failed to load, b() loaded, c() opened, d() started, e() left the
 * application.
 */
public interface c_2 {
    void a(a_2 reward);

    void a();

    void a(int errorCode);

    void b();

    void c();

    void d();

    void e();
}
