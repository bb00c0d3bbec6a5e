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
import com.facebook.ads.b_2;
import com.facebook.ads.c_2;
import com.facebook.ads.f;
import com.facebook.ads.g;

/**
 * Hosts one banner ad. The refresh button rebuilds it, and the overridden a/b callbacks update the
 * status label and the refresh button.
 */
public class AdBannerFragment extends Fragment implements c_2 {

  private static final String LOG_TAG = AdBannerFragment.class.getSimpleName();

  private TextView statusLabel;
  private RelativeLayout bannerContainer;
  private g adView;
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
      adView.e();
      adView = null;
    }
    super.onDestroy();
  }

  final void loadAd() {
    // Any earlier adView leaves the container, gets e() and is dropped before a new one is built.
    if (adView != null) {
      bannerContainer.removeView(adView);
      adView.e();
      adView = null;
    }
    showStatus("Requesting an ad...");
    // The is_tablet resource selects f.c instead of f.b.
    boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
    adView = new g(getActivity(), AdConfig.facebookBannerId, isTablet ? f.c : f.b);
    bannerContainer.addView(adView);
    adView.a(this);
    adView.d();
  }

  @Override
  public final void a(com.a.a.d.c_2 ad, b_2 error) {
    // Callbacks from an adView that has since been replaced compare unequal and are ignored.
    if (ad == adView) {
      showStatus("Ad failed to load: " + error.b());
      if (refreshButton.getVisibility() == View.GONE) {
        // The refresh button appears after a failed load and is hidden again in b().
        refreshButton.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public final void a(com.a.a.d.c_2 ad) {
    if (ad == adView) {
      showStatus("");
    }
  }

  @Override
  public final void a() {
    Log.d(LOG_TAG, "onAdClicked");
  }

  @Override
  public final void b() {
    Log.d(LOG_TAG, "onLoggingImpression");
    if (refreshButton.getVisibility() == View.VISIBLE) {
      refreshButton.setVisibility(View.GONE);
    }
  }

  private void showStatus(String message) {
    statusLabel.setText(message);
  }
}
