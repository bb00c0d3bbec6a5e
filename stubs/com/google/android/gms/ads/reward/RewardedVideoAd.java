package com.google.android.gms.ads.reward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAd, got from MobileAds. Loading with a unit id
 * reports loaded on the main looper, without one a load failure; a new load drops the one loaded
 * before. Shown, it is a plain dialog over the context it was last resumed with: Watch reports
 * opened, started, rewarded and closed; Close only closed.
 */
public class RewardedVideoAd {
    private Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean found = adUnitId != null && !adUnitId.isEmpty();
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = found;
                if (listener == null) {
                    return;
                }
                if (found) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(1);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || context == null) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context)
                .setMessage("Rewarded video")
                .setPositiveButton("Watch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // All three come at once on the tap here; the real ad reports opened
                            // when it shows and gives the reward only after the video has played.
                            listener.onRewardedVideoAdOpened();
                            listener.onRewardedVideoStarted();
                            listener.onRewarded(new RewardItem());
                        }
                    }
                })
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onRewardedVideoAdClosed();
                        }
                    }
                })
                .show();
    }

    // Nothing plays in the stand-in, so there is nothing to pause.
    public void pause(Context context) {
    }

    public void resume(Context context) {
        this.context = context;
    }

    public void destroy(Context context) {
        if (this.context == context) {
            this.context = null;
            listener = null;
            loaded = false;
        }
    }
}
