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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Two tabs, "Request" and "History", backed by a ViewPager. Leaving the screen by back press goes
 * through an interstitial first.
 */
public class RequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TabLayout mTabs = findViewById(R.id.tab_layout);
        mTabs.addTab(mTabs.newTab().setText("Request"));
        mTabs.addTab(mTabs.newTab().setText("History"));
        // Both tabs are added before mTabs.getTabCount() is read for the adapter below.
        mTabs.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mTabs.getTabCount()));

        // Together with RequestTabSelectedListener, this keeps the selected tab and the pager page
        // in step in both directions.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new RequestTabSelectedListener(this, pager));

    }

    /**
     * Back does not finish here. The activity is left from the listener's onAdClosed or
     * onAdFailedToLoad callbacks, which finish it and open HomeActivity.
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
            AdRequest buildAdRequest = new AdRequest.Builder().build();

            InterstitialAd pInterstitialAd = new InterstitialAd(RequestActivity.this);
            pInterstitialAd.setAdListener(new RequestBackAdListener(this, pInterstitialAd, progressDialog));
            pInterstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
            if (!pInterstitialAd.getAdUnitId().equals("")) {
                pInterstitialAd.loadAd(buildAdRequest);
            } else {
                // Nothing can load without a unit id: leave as a failed load does.
                new RequestBackAdListener(this, pInterstitialAd, progressDialog).onAdFailedToLoad(0);
            }

        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
