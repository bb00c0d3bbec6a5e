package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's MediaViewListener (obfuscated t): a(float) volume
 * changed, a() paused, b() play, c() fullscreen background, d() fullscreen foreground, e() exit
 * fullscreen, f() enter fullscreen, g() completed.
 */
public interface t {
    void a(float volume);

    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();
}
