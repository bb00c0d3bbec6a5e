package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.adapter.TabPagerAdapter;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.google.android.gms.ads.d_2;

/**
 * Two tabs, "Request" and "History", backed by a ViewPager. Leaving the screen by back press goes
 * through an interstitial first.
 */
public class RequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TabLayout mTabs = (TabLayout) findViewById(R.id.tab_layout);
        mTabs.addTab(mTabs.newTab().setText("Request"));
        mTabs.addTab(mTabs.newTab().setText("History"));
        // Both tabs are added before mTabs.getTabCount() is read for the adapter below.
        mTabs.setTabGravity(0);

        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mTabs.getTabCount()));

        // Together with RequestActivity$1, this keeps the selected tab and the pager page in step
        // in both directions.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new RequestActivity$1(this, pager));

    }

    /**
     * Back does not finish here. The activity is left from the listener's b() or a(int) callbacks,
     * which finish it and open HomeActivity.
     */
    @Override
    public void onBackPressed() {

        // Non-cancelable, so back presses cannot dismiss it while the interstitial loads.
        final Dialog progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();

        try {
            d_2 buildAdRequest = new com.google.android.gms.ads.e().a();

            com.google.android.gms.ads.i pInterstitialAd = new com.google.android.gms.ads.i(RequestActivity.this);
            pInterstitialAd.a(new RequestActivity$2(this, pInterstitialAd, progressDialog));
            pInterstitialAd.a(AdUnitIds.interstitialAdId);
            if (!pInterstitialAd.a().equals("")) {
                pInterstitialAd.a(buildAdRequest);
            } else {
                // Nothing can load without a unit id: leave as a failed load does.
                new RequestActivity$2(this, pInterstitialAd, progressDialog).a(0);
            }

        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
