/*
 * Touch listener that NativeAdFragment sets on the ad container, the media view and the
 * call-to-action button. It writes one debug line per touch, chosen by the touched view's id.
 */
package com.ralmeno.careinsurance.ads;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralmeno.careinsurance.R;

final class NativeAdTouchLogger implements View.OnTouchListener {
  /**
   * The fragment argument is not stored, because only the static NativeAdFragment.LOG_TAG is
   * needed.
   */
  NativeAdTouchLogger(NativeAdFragment fragment) {}

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Logs only on ACTION_DOWN, so each touch is logged once. Returning false leaves the event
    // unconsumed, so the ad views still handle the click.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      int id = view.getId();
      if (id == R.id.native_ad_call_to_action) {
        Log.d(NativeAdFragment.LOG_TAG, "Call to action button clicked");
      } else if (id == R.id.native_ad_media) {
        Log.d(NativeAdFragment.LOG_TAG, "Main image clicked");
      } else {
        // Any view without one of the two ids above falls here, which among the views this logger
        // is set on is the container.
        Log.d(NativeAdFragment.LOG_TAG, "Other ad component clicked");
      }
    }
    return false;
  }
}
