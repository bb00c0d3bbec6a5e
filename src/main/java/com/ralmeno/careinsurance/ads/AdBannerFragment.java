package com.ralmeno.careinsurance.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Hosts one banner ad. The refresh button rebuilds it, and the ad listener callbacks update the
 * status label and the refresh button.
 */
public class AdBannerFragment extends Fragment implements AdListener {

  private static final String LOG_TAG = AdBannerFragment.class.getSimpleName();

  private TextView statusLabel;
  private RelativeLayout bannerContainer;
  private AdView adView;
  private Button refreshButton;

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_fb_banner, container, false);

    statusLabel = view.findViewById(R.id.bannerStatusLabel);
    bannerContainer = view.findViewById(R.id.bannerAdContainer);
    refreshButton = view.findViewById(R.id.refreshBannerButton);
    refreshButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            loadAd();
          }
        });

    loadAd();
    return view;
  }

  @Override
  public void onDestroyView() {
    // Takes the view out of the container; the adView object itself is released in onDestroy.
    bannerContainer.removeView(adView);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    super.onDestroy();
  }

  final void loadAd() {
    // Any earlier adView leaves the container, is destroyed and is dropped before a new one is built.
    if (adView != null) {
      bannerContainer.removeView(adView);
      adView.destroy();
      adView = null;
    }
    showStatus("Requesting an ad...");
    // The is_tablet resource selects the 90 dp banner instead of the 50 dp one.
    boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
    adView = new AdView(getActivity(), AdConfig.facebookBannerId,
        isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
    bannerContainer.addView(adView);
    adView.setAdListener(this);
    adView.loadAd();
  }

  @Override
  public final void onError(Ad ad, AdError error) {
    // Callbacks from an adView that has since been replaced compare unequal and are ignored.
    if (ad == adView) {
      showStatus("Ad failed to load: " + error.getErrorMessage());
      if (refreshButton.getVisibility() == View.GONE) {
        // The refresh button appears after a failed load and is hidden again in onLoggingImpression.
        refreshButton.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public final void onAdLoaded(Ad ad) {
    if (ad == adView) {
      showStatus("");
    }
  }

  @Override
  public final void onAdClicked(Ad ad) {
    Log.d(LOG_TAG, "onAdClicked");
  }

  @Override
  public final void onLoggingImpression(Ad ad) {
    Log.d(LOG_TAG, "onLoggingImpression");
    if (refreshButton.getVisibility() == View.VISIBLE) {
      refreshButton.setVisibility(View.GONE);
    }
  }

  private void showStatus(String message) {
    statusLabel.setText(message);
  }
}
