/*
 * Runs a screen where the user earns a reward by playing a rewarded video ad, with two banner ads
 * and an interstitial around it, and all of it is set up in onCreate only when the network is
 * available. Tapping the play-video text shows the rewarded video if one has loaded. onRewarded
 * sets rewardEarned so that onRewardedVideoAdClosed can tell a finished video from an abandoned
 * one, and both paths show a three second full-screen dialog and a toast before a new video is
 * requested. The layout background is a tiled drawable picked by the "background" preference,
 * applied on create and again whenever that preference changes. Back loads a fresh interstitial
 * and moves to HomeActivity once it closes or fails to load.
 */
package com.ralmeno.careinsurance.activitys;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import hari.bounceview.BounceView;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Registered as its own preference listener and as the rewarded video listener, so both sets of
 * callbacks arrive on this activity.
 */
public class ExtraTaskActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, RewardedVideoAdListener {
    /**
     * Default shared preferences, read for the background number; the listener registration made
     * on it in onCreate is removed in onDestroy.
     */
    private SharedPreferences prefs;
    /**
     * Shared by onRewarded and onRewardedVideoAdClosed, which each overwrite it with a new dialog;
     * the delayed runnable dismisses whichever dialog the field holds when it runs.
     */
    Dialog progressDialog;

    // ads
    private AdView bannerAd1;
    private AdView bannerAd2;
    private InterstitialAd interstitialAd;
    /**
     * Static, so one rewarded ad object is shared by every instance of this activity and can be
     * reached from the static loadRewardedAd; it is only assigned in onCreate when the network is
     * available, so it can be null.
     */
    static RewardedVideoAd rewardedVideoAd;
    /**
     * Holds 1 between the reward callback and onRewardedVideoAdClosed, otherwise 0. This tells a
     * finished video from an abandoned one.
     */
    private int rewardEarned = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This registration lets onSharedPreferenceChanged repaint the background while the screen
        // is alive.
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.extratask_activity);
        ApiUtils.getApiService();


        // Every ad, the rewarded video and the play-video click handler are set up only inside
        // this check; offline, the screen gets no ads and the text gets no click handler.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // One request object is built here and passed to both banner loads below.
            AdRequest request = new AdRequest.Builder().build();
            bannerAd1 = new AdView(this);
            bannerAd1.setAdSize(AdSize.BANNER);
            // Both banners use the same ad unit id and go into separate RelativeLayout slots.
            bannerAd1.setAdUnitId(AdUnitIds.bannerAdId);
            ((RelativeLayout) findViewById(R.id.rel_impression_add1))
                    .addView(bannerAd1);

            //Initialize the Add
            bannerAd2 = new AdView(this);
            bannerAd2.setAdSize(AdSize.BANNER);
            bannerAd2.setAdUnitId(AdUnitIds.bannerAdId);

            ((RelativeLayout) findViewById(R.id.rel_impression_add2))
                    .addView(bannerAd2);

            //Load the Add
            bannerAd1.loadAd(request);
            bannerAd2.loadAd(request);

            //full screen ads
            AdRequest fullScreenAdRequest = new AdRequest.Builder().build();
            interstitialAd = new InterstitialAd(
                    this);
            interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
            interstitialAd
                    .loadAd(fullScreenAdRequest);



            // The listener is bound before the first load, so the reward and close callbacks land
            // in this class.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedAd();
            TextView mTvPlayVideo = findViewById(R.id.tvPlayVideo);
            BounceView.addAnimTo(mTvPlayVideo).setScaleForPushInAnim(0.0F, 0.0F);
            mTvPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked again at tap time because it may have dropped since
                    // onCreate.
                    if (NetworkUtils.isNetworkAvailable(ExtraTaskActivity.this))
                    {
                        // If no video has finished loading, the tap is ignored with no message.
                        if (rewardedVideoAd.isLoaded())
                        {
                            rewardedVideoAd.show();




                        }
                    }
                    else {
                        NetworkUtils.showNoConnection(ExtraTaskActivity.this);
                    }
                }
            });
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Falls back to 4 when the preference was never saved, so a first run shows the tiled
        // drawable named flip_b4.
        int backgroundNum = prefs.getInt("background", 4);
        applyBackground(backgroundNum);
    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int backgroundNum){
        // Value 0 means plain black; any other value n is looked up at runtime as the drawable
        // resource named "flip_b" + n, so 2 becomes flip_b2.
        ViewGroup viewGroup = findViewById(R.id.glLayout);
        if(backgroundNum == 0) {
            viewGroup.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            // The decoded bitmap is wrapped so that REPEAT on both axes tiles it across the layout
            // instead of stretching it.
            Drawable d = new BitmapDrawable(getResources(), BitmapFactory
                    .decodeResource(this.getResources(), this.getResources()
                            .getIdentifier("flip_b" + backgroundNum,
                                    "drawable", this.getPackageName())));
            ((BitmapDrawable) d).setTileModeXY(Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            // setBackground exists only from Jelly Bean, so older devices use
            // setBackgroundDrawable; the @TargetApi annotation covers the newer call.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                viewGroup.setBackgroundDrawable(d);
            }else {
                viewGroup.setBackground(d);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other preference keys are ignored, so unrelated preference writes do not redraw the
        // screen.
        if (key.equals("background")) {
            // Here a missing value falls back to 0, which selects black.
            int backgroundNum = prefs.getInt("background", 0);
            applyBackground(backgroundNum);
        }
    }

    /**
     * The caller must make sure rewardedVideoAd is non-null. Both callers, onCreate after the
     * assignment and onRewardedVideoAdClosed, do.
     */
    private static void loadRewardedAd() {
        // Each call sends a fresh request under the video ad unit id; it runs once from onCreate
        // and again after every close, so the next tap can find a new video loaded.
        rewardedVideoAd.loadAd(AdUnitIds.videoAdId,
                new AdRequest.Builder().build());
        rewardedVideoAd.show();

    }


    @Override
    public void onResume() {
        super.onResume();
        // the rewarded ad only exists when the device was online in onCreate
        if (rewardedVideoAd != null) {
            // The rewarded ad is told about resume and pause so it follows this activity's
            // lifecycle.
            rewardedVideoAd.resume(this);
        }

        Log.w("msg", "onResume() Impression Frag");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }

        Log.w("msg", "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.w("msg", "onStop()");
    }

    @Override
    public void onStart() {
        super.onStart();
        // mApp.getRewardStatus() is only logged here; nothing else in this class reads it.
        Log.w("msg", "onStart() - " + mApp.getRewardStatus());
        Log.w("msg", "onStart()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so the preference object no longer calls back
        // into this activity after it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        if (rewardedVideoAd != null) {
            // Releases the shared rewarded ad's resources for this context.
            rewardedVideoAd.destroy(this);
        }
        Log.w("msg", "onDestroy()");
    }

    @Override
    public final void onRewarded(RewardItem reward) {
        Log.w("msg", "REWARD");
        // The flag is set before any dialog code runs, so onRewardedVideoAdClosed still sees the
        // reward even if the code below throws.
        rewardEarned = 1;
        Log.w("msg", "MY Reward!!!");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        try {

            // The dialog and toast appear only when the network is still up; otherwise the
            // no-connection notice is shown, and the reward flag is already set either way.
            if (NetworkUtils.isNetworkAvailable(ExtraTaskActivity.this)) {
                // Because the dialog is full-screen, has no title, cannot be cancelled and has a
                // transparent window, it blocks touches until the runnable below dismisses it.
                progressDialog = new Dialog(ExtraTaskActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.setCancelable(false);

                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                progressDialog.show();
                // The Handler uses the current thread's looper and runs the dismissal 3000 ms
                // later, so a reward at t=0 frees the screen at t=3s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();
                    }
                }, 3000);


                // The toast has its own try, so a toast failure is only printed and does not reach
                // the outer handler.
                try {
                    Toast.makeText(ExtraTaskActivity.this, "Video Watch complete.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                NetworkUtils.showNoConnection(ExtraTaskActivity.this);
            }
        } catch (Exception e) {
            // Any exception while showing the dialog is only logged, and the reward flag stays
            // set.
            Log.w("msg", "Problem Occured !!");
        }

    }

    @Override
    public final void onRewardedVideoAdClosed() {

        // The flag is cleared here so the next video starts unrewarded; a value of 0 means the
        // video closed before onRewarded fired.
        if (rewardEarned == 1) {

            rewardEarned = 0;

        } else {
            Log.w("msg", "Not Watch Full adds!");

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean isWifiEnabled = wifiManager.isWifiEnabled();

            try {

                if (NetworkUtils.isNetworkAvailable(ExtraTaskActivity.this)) {
                    // This is the same three second blocking dialog as in onRewarded, followed by
                    // the "incomplete" toast instead.
                    progressDialog = new Dialog(ExtraTaskActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.custom_progress_dialog);
                    progressDialog.setCancelable(false);

                    if (progressDialog.getWindow() != null) {
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }

                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            progressDialog.dismiss();
                        }
                    }, 3000);


                    try {
                        Toast.makeText(ExtraTaskActivity.this, "Video Watch incomplete.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    NetworkUtils.showNoConnection(ExtraTaskActivity.this);
                }
            } catch (Exception e) {
                Log.w("msg", "Problem Occured !!");
            }

        }
        // Runs on both paths, so a new video is requested after every close, whether it was
        // watched or not.
        loadRewardedAd();
    }
    /**
     * Empty, so a failed load leaves isLoaded false and taps on the play-video text do nothing.
     */
    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    /**
     * Open, load, leave-application and start events need no handling here, because the flow is
     * driven only by onRewarded and onRewardedVideoAdClosed.
     */
    @Override
    public final void onRewardedVideoAdOpened() {

    }

    @Override
    public final void onRewardedVideoAdLoaded() {

    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public final void onRewardedVideoStarted() {

    }

    /**
     * Back does not call super. It shows a blocking dialog and loads a fresh interstitial. Leaving
     * for HomeActivity happens only from the listener's onAdClosed or failure callback.
     */
    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so further Back presses go to it and do not start another
        // interstitial load while this one is pending.
        final Dialog dialog = new Dialog(ExtraTaskActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);

        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();
        try {

            AdRequest request = new AdRequest.Builder().build();
            // A new interstitial is built on every Back press rather than reusing the one from
            // onCreate; it is final so the listener methods can reach it.
            final InterstitialAd mInterstitialAd = new InterstitialAd(ExtraTaskActivity.this);
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                    // The ad is shown as soon as loading finishes and the blocking dialog is
                    // removed; the move to HomeActivity waits for onAdClosed.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                    // The isShowing checks make the repeated dismiss calls from onAdLoaded,
                    // onAdOpened and onAdLeftApplication harmless.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // CLEAR_TOP clears any activities above an existing HomeActivity in its task,
                    // and finish removes this screen; the slide animations replace the default
                    // transition.
                    ExtraTaskActivity.this.startActivity(new Intent(ExtraTaskActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    ExtraTaskActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                }

                @Override
                public void onAdOpened() {

                    super.onAdOpened();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {

                    super.onAdFailedToLoad(i);
                    // A failed load takes the same route to HomeActivity, so Back still leaves the
                    // screen without showing an ad.
                    Log.w("full", "Admob - onAdFailedToLoad()");

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    ExtraTaskActivity.this.startActivity(new Intent(ExtraTaskActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    ExtraTaskActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();

                }

                @Override
                public void onAdLeftApplication() {

                    super.onAdLeftApplication();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            });

            mInterstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);

            if (!mInterstitialAd.getAdUnitId().equals(""))
                mInterstitialAd.loadAd(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
