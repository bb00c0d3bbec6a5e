package com.google.android.gms.ads.reward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAd (obfuscated b_2), got from
 * com.google.android.gms.internal.bgg. a(c_2) sets the listener, a(String, AdRequest) loads (a
 * unit id reports loaded on the main looper, none a load failure; a new load drops the one
 * loaded before), a() tells whether one is loaded, b() shows it; a(Context), b(Context),
 * c(Context) are pause, resume and destroy. Shown, it is a plain dialog: Watch reports opened,
 * started, rewarded and closed; Close only closed.
 */
public class b_2 {
    private Context context;
    private c_2 listener;
    private boolean loaded;

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, AdRequest request) {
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
                    listener.b();
                } else {
                    listener.a(1);
                }
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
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
                            listener.c();
                            listener.d();
                            listener.a(new a_2());
                        }
                    }
                })
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.a();
                        }
                    }
                })
                .show();
    }

    // Nothing plays in the stand-in, so there is nothing to pause.
    public void a(Context context) {
    }

    public void b(Context context) {
        this.context = context;
    }

    public void c(Context context) {
        if (this.context == context) {
            this.context = null;
            listener = null;
            loaded = false;
        }
    }
}
