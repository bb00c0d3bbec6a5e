/*
 * Implements MediaViewListener so that the native ad's MediaView reports play, pause, completion,
 * volume and fullscreen changes to logcat at info level. NativeAdFragment attaches one instance in
 * onCreateView. The class has no fields and never reads the mediaView argument, so one instance
 * could serve any number of views.
 */
package com.ralmeno.careinsurance.ads;

import android.util.Log;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

/**
 * Logs each media-view event under the NativeAdFragment class name and changes no state. The
 * volume is logged as the float it arrives as.
 */
final class MediaViewEventLogger implements MediaViewListener {
  @Override
  public final void onVolumeChange(MediaView mediaView, float volume) {
    // The tag is Class.toString(), which is "class " followed by the full class name. These lines
    // therefore sit under a different tag than NativeAdFragment.LOG_TAG, and a log filter must
    // match this one separately.
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Volume " + volume);
  }

  @Override
  public final void onPause(MediaView mediaView) {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Paused");
  }

  @Override
  public final void onPlay(MediaView mediaView) {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Play");
  }

  @Override
  public final void onFullscreenBackground(MediaView mediaView) {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: FullscreenBackground");
  }

  @Override
  public final void onFullscreenForeground(MediaView mediaView) {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: FullscreenForeground");
  }

  @Override
  public final void onExitFullscreen(MediaView mediaView) {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: ExitFullscreen");
  }

  @Override
  public final void onEnterFullscreen(MediaView mediaView) {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: EnterFullscreen");
  }

  @Override
  public final void onComplete(MediaView mediaView) {
    Log.i(NativeAdFragment.class.toString(), "MediaViewEvent: Completed");
  }
}
