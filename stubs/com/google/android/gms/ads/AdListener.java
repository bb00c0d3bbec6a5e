package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (not served by the registry). The callbacks, under
 * the names the app overrides: a() loaded, b() closed, c() opened, d() left the application,
 * onAdFailedToLoad(int) failed to load. They do nothing unless overridden.
 */
public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
