/*
 * Loads and shows one Facebook native ad inside a fragment. onCreateView wires the views and
 * logging helpers and then calls loadAd, which replaces any earlier NativeAd and makes this
 * fragment its listener. The answer arrives in onError or onAdLoaded, which compare the ad with
 * the current field so that only the latest request touches the UI. Either answer switches off the
 * activity's loading state through NetworkUtils. The refresh listener calls loadAd again, and
 * onDestroy frees the last ad.
 */
package com.ralmeno.careinsurance.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.AdConfig;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Hosts one native ad (media and call to action) for the wallet screen, under the native
 * placement id Splash stored. Like AdBannerFragment, the refresh button appears after a failed
 * load and rebuilds the ad; the loading notice WalletFragment started ends with the first answer.
 */
public class NativeAdFragment extends Fragment implements AdListener {

  /**
   * Package-visible so that NativeAdTouchLogger logs under the same tag. It is the simple class
   * name, unlike the tag MediaViewEventLogger uses.
   */
  static final String LOG_TAG = NativeAdFragment.class.getSimpleName();

  private TextView statusLabel;
  private View adContainer;
  private Button refreshButton;
  /**
   * The ad most recently requested. loadAd replaces it and onDestroy nulls it, and the callbacks
   * check answers against it by identity.
   */
  private NativeAd nativeAd;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_native_ad, container, false);
    statusLabel = view.findViewById(R.id.nativeAdStatusLabel);
    adContainer = view.findViewById(R.id.nativeAdContainer);
    refreshButton = view.findViewById(R.id.refreshNativeButton);
    // The listener keeps this fragment, so a tap on refresh runs loadAd again.
    refreshButton.setOnClickListener(new NativeAdRefreshClickListener(this));
    MediaView mediaView = view.findViewById(R.id.native_ad_media);
    mediaView.setListener(new MediaViewEventLogger());
    // Touches on the ad parts are logged by NativeAdTouchLogger, which leaves the clicks to them.
    NativeAdTouchLogger touchLogger = new NativeAdTouchLogger(this);
    adContainer.setOnTouchListener(touchLogger);
    mediaView.setOnTouchListener(touchLogger);
    view.findViewById(R.id.native_ad_call_to_action).setOnTouchListener(touchLogger);
    // loadAd writes to statusLabel, so it must run after the findViewById calls above.
    loadAd();
    return view;
  }

  @Override
  public void onDestroy() {
    // Guards the case where no ad was ever created, or one was already freed.
    if (nativeAd != null) {
      nativeAd.destroy();
      nativeAd = null;
    }
    super.onDestroy();
  }

  final void loadAd() {
    // The previous ad is destroyed before it is replaced. Should any answer of it still arrive, it
    // fails the identity check in onError and onAdLoaded.
    if (nativeAd != null) {
      nativeAd.destroy();
    }
    statusLabel.setText("Requesting an ad...");
    // The request is asynchronous, and its result comes back to this fragment's AdListener
    // methods.
    nativeAd = new NativeAd(getActivity(), AdConfig.facebookNativeId);
    nativeAd.setAdListener(this);
    nativeAd.loadAd();
  }

  @Override
  public final void onError(Ad ad, AdError error) {
    // Answers of an ad that has since been replaced are ignored.
    if (ad == nativeAd) {
      // Both answers end the loading state, so it clears whether the ad failed or loaded.
      NetworkUtils.setLoading(getActivity(), false);
      statusLabel.setText("Ad failed to load: " + error.getErrorMessage());
      refreshButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onAdLoaded(Ad ad) {
    if (ad == nativeAd) {
      NetworkUtils.setLoading(getActivity(), false);
      statusLabel.setText("");
      adContainer.setVisibility(View.VISIBLE);
      // Only the call-to-action view is registered, so only it reports clicks to the ad. The
      // container becomes visible only here, after a successful load.
      nativeAd.registerViewForInteraction(adContainer.findViewById(R.id.native_ad_call_to_action));
    }
  }

  @Override
  public final void onAdClicked(Ad ad) {
    Log.d(LOG_TAG, "onAdClicked");
  }

  @Override
  public final void onLoggingImpression(Ad ad) {
    Log.d(LOG_TAG, "onLoggingImpression");
    // An impression means the ad is on screen, so a refresh button left visible by an earlier
    // failure is hidden again.
    refreshButton.setVisibility(View.GONE);
  }
}
