package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's NativeAd. loadAd() reports, on the main looper, loaded
 * when there is a placement id and a load failure when there is none. registerViewForInteraction
 * puts the ad on screen: it reports the impression, and clicks on the view report a click.
 */
public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty placement id loads here, unlike the real NativeAd, which asks the Audience
     * Network servers and can report an error such as no fill.
     */
    public void loadAd() {
        final boolean found = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (found) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, new AdError("No placement id"));
                }
            }
        });
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
        if (listener != null) {
            listener.onLoggingImpression(NativeAd.this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
