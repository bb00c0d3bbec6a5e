package com.ralmeno.careinsurance.activitys;

/**
 * Listener for the interstitial created in onCreate. a() shows the ad and dismisses the dialog
 * only when interstitial.b() is true, dismissOnAdLoad is set and onDestroy has not dropped the
 * dialog. Every other callback dismisses it only if it is still showing.
 */
final class PlayGameActivity$2 extends com.google.android.gms.ads.a_2 {

    private PlayGameActivity activity;
    private com.google.android.gms.ads.i interstitial;

    PlayGameActivity$2(PlayGameActivity activity, com.google.android.gms.ads.i pInterstitialAd) {
        this.activity = activity;
        this.interstitial = pInterstitialAd;
    }

    @Override
    public final void a() {
        if (interstitial.b() && activity.dismissOnAdLoad && activity.progressDialog != null) {
            interstitial.c();
            activity.progressDialog.dismiss();
        }

    }

    @Override
    public final void b()
    {
        super.b();
        if(activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void c()
    {
        super.c();
        if(activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }

    //ad failed
    @Override
    public final void a(int i) {
        super.a(i);
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void d() {
        super.d();
        if(activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }
}
