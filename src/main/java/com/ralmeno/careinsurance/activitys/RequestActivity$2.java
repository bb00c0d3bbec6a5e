package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.ralmeno.careinsurance.R;

/**
 * Owns the back-press dialog. Only b() and a(int) leave the screen: both finish this activity and
 * bring HomeActivity forward with CLEAR_TOP, which closes activities above an existing instance
 * instead of stacking a new one.
 */
final class RequestActivity$2 extends com.google.android.gms.ads.a_2 {

    private RequestActivity activity;
    private com.google.android.gms.ads.i interstitial;
    private Dialog dialog;

    RequestActivity$2(RequestActivity activity, com.google.android.gms.ads.i pInterstitialAd, Dialog progressDialog) {
        this.activity = activity;
        this.interstitial = pInterstitialAd;
        this.dialog = progressDialog;
    }

    @Override
    public final void a() {
        if (interstitial.b()) {
            interstitial.c();
            dialog.dismiss();
        }

    }

    @Override
    public final void b()
    {
        super.b();
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }

        // overridePendingTransition must follow startActivity for the slide animations to apply to
        // this switch.
        activity.finish();
        activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public final void c()
    {
        // c() and d() only dismiss the dialog; the user stays on this screen.
        super.c();
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    //ad failed
    @Override
    public final void a(int i) {
        super.a(i);
        Log.w("full","Admob - onAdFailedToLoad()");
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }

        activity.finish();
        activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public final void d() {
        super.d();
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
