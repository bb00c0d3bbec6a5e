package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.ralmeno.careinsurance.R;

/**
 * Listener for the ad started in onBackPressed. It dismisses that blocking progress dialog, which
 * onBackPressed itself dismisses only when the ad cannot be started.
 */
final class MainActivity$4 extends com.google.android.gms.ads.a_2 {
    private MainActivity activity;
    private com.google.android.gms.ads.i interstitialAd;
    private Dialog dialog;

    MainActivity$4(MainActivity act, com.google.android.gms.ads.i adv, Dialog dia) {
        this.activity = act;
        this.interstitialAd = adv;
        this.dialog = dia;
    }

    @Override
    public final void a() {
        // The dialog is dismissed only when this check passes. Otherwise it stays up until another
        // callback closes it.
        if (this.interstitialAd.b()) {
            this.interstitialAd.c();
            this.dialog.dismiss();
        }

    }

    /**
     * Dismisses the dialog if it is still showing, then opens HomeActivity with CLEAR_TOP.
     */
    @Override
    public final void b() {
        super.b();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        Intent i = (new Intent(this.activity, HomeActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(i);
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public final void c() {
        super.c();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    /**
     * A load failure leaves the screen the same way as b(), opening HomeActivity.
     */
    @Override
    public final void a(int errorCode) {
        super.a(errorCode);
        Log.w("full", "Admob - onAdFailedToLoad()");
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        Intent i = (new Intent(this.activity, HomeActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(i);
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public final void d() {
        super.d();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }


}
