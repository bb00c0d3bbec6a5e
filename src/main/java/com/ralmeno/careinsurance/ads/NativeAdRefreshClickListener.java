/*
 * Keeps the fragment passed at construction and, on every click, calls its loadAd, which drops the
 * current ad and requests a new one.
 */
package com.ralmeno.careinsurance.ads;

import android.view.View;

/**
 * Refresh click handler that reloads the ad through the fragment.
 */
final class NativeAdRefreshClickListener implements View.OnClickListener {
  private NativeAdFragment fragment;

  NativeAdRefreshClickListener(NativeAdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.loadAd();
  }
}
