package com.ralmeno.careinsurance.ads;

import android.util.Log;

import com.facebook.ads.t;

/**
 * Logs each media-view event under the NativeAdFragment class name and changes no state. The
 * volume is logged as the float it arrives as.
 */
final class NativeAdFragment$3 implements t {
  @Override
  public final void a(float volume) {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Volume " + volume);
  }

  @Override
  public final void a() {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Paused");
  }

  @Override
  public final void b() {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Play");
  }

  @Override
  public final void c() {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: FullscreenBackground");
  }

  @Override
  public final void d() {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: FullscreenForeground");
  }

  @Override
  public final void e() {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: ExitFullscreen");
  }

  @Override
  public final void f() {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: EnterFullscreen");
  }

  @Override
  public final void g() {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Completed");
  }
}
