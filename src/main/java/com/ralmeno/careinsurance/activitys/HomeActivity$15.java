package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.mApp;

/**
 * Wallet tile: the same progress dialog and interstitial flow as the telegram tile, then
 * MainActivity opens on the stored section (3, wallet). HomeActivity$16 to $18 pass their own.
 */
class HomeActivity$15 implements View.OnClickListener {
    private HomeActivity activity;
    private int section;
    HomeActivity$15(HomeActivity act) {
        this(act, 3);
    }
    HomeActivity$15(HomeActivity act, int section) {
        activity = act;
        this.section = section;
    }
    @Override
    public final void onClick(View v) {
        final Dialog progressDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        try {
            com.google.android.gms.ads.d_2 request = new com.google.android.gms.ads.e().a();
            final com.google.android.gms.ads.i interstitial = new com.google.android.gms.ads.i(activity);
            final com.google.android.gms.ads.a_2 listener = new com.google.android.gms.ads.a_2() {
                @Override
                public void a() {
                    if (interstitial.b()) {
                        interstitial.c();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void b() {
                    super.b();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    openSection();
                }

                @Override
                public void c() {
                    super.c();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void a(int arg0) {
                    super.a(arg0);
                    Log.w("full", "Admob - onAdFailedToLoad()");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    openSection();
                }

                @Override
                public void d() {
                    super.d();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };
            interstitial.a(listener);
            interstitial.a(AdUnitIds.interstitialAdId);
            if (!interstitial.a().equals(""))
                interstitial.a(request);
            else
                listener.a(0);
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void openSection() {
        mApp.setSelectedMenu(section);
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
