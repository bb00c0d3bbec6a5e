package com.ralmeno.careinsurance.ads;

import android.view.View;

/**
 * Refresh click handler that reloads the ad through the fragment.
 */
final class NativeAdFragment$1 implements View.OnClickListener {
  private NativeAdFragment fragment;

  NativeAdFragment$1(NativeAdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.loadAd();
  }
}
