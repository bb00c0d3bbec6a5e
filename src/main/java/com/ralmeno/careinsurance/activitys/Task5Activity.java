/*
 * Runs a timed task screen. When online, two banner ads and a circular countdown start. When the
 * count runs out, a full-screen progress dialog covers the screen while an interstitial ad loads,
 * and closing or failing that ad shows "Done" and moves to InsuranceTypeActivity. Pressing back
 * runs the same ad flow but shows "Fail Task". The countdown timer is shared by onCreate,
 * completeTask, onBackPressed and onDestroy, and the screen also repaints its background when the
 * "background" key in the default shared preferences changes.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.mApp;
import com.ralmeno.careinsurance.widget.AnimationBuilder;
import com.ralmeno.careinsurance.widget.CircleCountDownView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Task5Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Length of one countdown tick. The timer's total span is startValue ticks, so a start value
     * of 15 gives 15 × 1000 = 15000 ms.
     */
    private static int tickIntervalMillis = 1000;
    private AdView topAdView,bottomAdView;
    /**
     * Registered as a change listener in onCreate and unregistered in onDestroy, so the two calls
     * must stay paired in those methods.
     */
    private SharedPreferences prefs;
    CircleCountDownView countDownView;

    /**
     * Stays null when onCreate ran offline, which is why onDestroy and onBackPressed check it
     * before cancelling.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        setContentView(R.layout.activity_task5);


        ApiUtils.getApiService();

        // The countdown starts only when online, like the banners. Offline the screen shows no
        // timer and countDownView stays null.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Built once and passed to both banner loadAd calls below.
            AdRequest adRequest = new AdRequest.Builder().build();

            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(AdUnitIds.bannerAdId);
            ((RelativeLayout) findViewById(R.id.rel_impression_add1)).addView(topAdView);

            bottomAdView = new AdView(this);
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdView.setAdUnitId(AdUnitIds.bannerAdId);
            ((RelativeLayout) findViewById(R.id.rel_impression_add2)).addView(bottomAdView);

            topAdView.loadAd(adRequest); // Load an ad into the AdMob banner view.
            bottomAdView.loadAd(adRequest); // Load an ad into the AdMob banner view.

            countDownView = findViewById(R.id.circle_count_down_view);

            // An empty stored time falls back to 15 ticks, which is 15 seconds. Any other stored
            // value is parsed with Integer.parseInt in startCountDown, so a non-numeric value
            // throws NumberFormatException there.
            if (mApp.getCountDownTime().equals("")){
                startCountDown(countDownView, "15");
            }else {
                startCountDown(countDownView, mApp.getCountDownTime());
            }

        }

        View target = findViewById(R.id.tvFlipCounter);

        DisplayMetrics md = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(md);

    }



    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here stop preference callbacks and timer ticks from
        // reaching a destroyed activity.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // Only the "background" key is handled. The value is read through the field, which points
        // at the same default preferences as the callback argument.
        if (key.equals("background")) {
            int background = this.prefs.getInt("background", 0);
            ViewGroup mainView = findViewById(R.id.glLayout);
            // A value of 0, which is also the default when the key is missing, paints plain black.
            // Any other number n loads the drawable named "flip_b" + n (for example, 3 gives
            // flip_b3) and tiles it in both directions.
            if (background == 0) {
                mainView.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                Bitmap background1 = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("flip_b"+background, "drawable", getPackageName()));
                BitmapDrawable bd = new BitmapDrawable(getResources(), background1);
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // setBackground exists only from API 16, so older devices use the older
                // setBackgroundDrawable.
                if(Build.VERSION.SDK_INT<16){
                    mainView.setBackgroundDrawable(bd);
                }else{
                    mainView.setBackground(bd);
                }
            }
        }

    }


    /**
     * v and countDownView are the same view at the only call site, so the VISIBLE set after GONE
     * decides the result. Max is the count plus 3: a count of 15 gives max 18, with remaining
     * starting at 15.
     */
    private void startCountDown(View v, String _count) {
        v.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        countDownView.setStep(1);
        countDownView.setRemaining(Integer.parseInt(_count));
        countDownView.setMax(Integer.parseInt(_count) + 3);
        countDownView.setStartValue(Integer.parseInt(_count));
        countDownView.setListener(null);
        AnimationBuilder.of(countDownView)
                .duration(300)
                .delay(0)
                .repeat(0)
                .play();


        // The timer spans startValue ticks. After each tick, the view's own remaining count
        // decides when the task completes, not the timer's millisUntilFinished.
        mCountDownTimer = new CountDownTimer(countDownView.getStartValue() * tickIntervalMillis, tickIntervalMillis) {

            @Override
            public final void onTick(long millisUntilFinished) {

                countDownView.countDown( countDownView);

                if (countDownView.getRemaining() == 0) {
                    completeTask();

                }
            }

            @Override
            public final void onFinish() {

                // Restarting on finish keeps the ticks coming until completeTask cancels the
                // timer, so completion depends only on the view's remaining count reaching 0.
                start();
            }
        };

        mCountDownTimer.start();

        // to hide keyboard
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when nothing has focus, so the keyboard is only hidden when
        // a focused view can supply a window token.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reached only from onTick, so countDownView and mCountDownTimer are already set. The timer is
     * cancelled before any dialog shows, so no further tick can enter here again.
     */
    public final void completeTask() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.isWifiEnabled();

        // The view is hidden and marked finished so the circle stays off screen while the ad flow
        // runs.
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        mCountDownTimer.cancel();
        countDownView.setFinished(true);

        try {
                // Offline, no dialog or ad appears, and the activity stays open with the countdown
                // hidden and stopped.
                if(NetworkUtils.isNetworkAvailable(Task5Activity.this)) {

                    // The dialog is full-screen and not cancelable, so the user cannot leave it;
                    // only the ad listener's callbacks dismiss it.
                    final Dialog dialog = new Dialog(Task5Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    dialog.setCancelable(false);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    try {

                        AdRequest adRequest = new AdRequest.Builder().build();

                        final InterstitialAd interstitialAd = new InterstitialAd(this);
                        // onAdClosed and onAdFailedToLoad both dismiss the dialog, show "Done" and
                        // leave for InsuranceTypeActivity. CLEAR_TOP removes anything above an
                        // existing instance, and finish() drops this screen. onAdOpened and
                        // onAdLeftApplication only dismiss the dialog.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public final void onAdLoaded() {
                                // Shows the ad, then dismisses the dialog; moving to the next
                                // screen waits for onAdClosed.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                    dialog.dismiss();
                                }

                            }

                            @Override
                            public final void onAdClosed() {
                                super.onAdClosed();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                Toast.makeText(Task5Activity.this, "Done", Toast.LENGTH_SHORT).show();
                               startActivity(new Intent(Task5Activity.this, InsuranceTypeActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }

                            @Override
                            public final void onAdOpened() {
                                super.onAdOpened();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public final void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                Log.w("full", "Admob - onAdFailedToLoad()");
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                Toast.makeText(Task5Activity.this, "Done", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Task5Activity.this, InsuranceTypeActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }

                            @Override
                            public final void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                        interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
                        // With an empty unit ID no load starts, so none of the listener callbacks
                        // above run.
                        if (!interstitialAd.getAdUnitId().equals("")) {
                            interstitialAd.loadAd(adRequest);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    NetworkUtils.showNoConnection(Task5Activity.this);
                }
        } catch (Exception exception) {
            Log.w("msg", "Problem Occured 111!!");
        }
    }

    /**
     * Handles back without calling super, so the screen does not close right away. Online, it
     * stops the timer and runs the same interstitial flow as completeTask, ending on
     * InsuranceTypeActivity with a "Fail Task" toast. Offline, it shows the no-connection notice
     * and finishes.
     */
    @Override
    public void onBackPressed() {

        WifiManager wifi = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifi.isWifiEnabled();
        // Null when onCreate ran offline, since the timer is only created online.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        try {
            if (NetworkUtils.isNetworkAvailable(Task5Activity.this)) {
                final Dialog dialog = new Dialog(Task5Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.setCancelable(false);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                try {

                    AdRequest adRequest = new AdRequest.Builder().build();

                    final InterstitialAd interstitialAd = new InterstitialAd(this);
                    // Same callbacks as in completeTask; only the toast text differs.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public final void onAdLoaded() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                dialog.dismiss();
                            }

                        }

                        @Override
                        public final void onAdClosed() {
                            super.onAdClosed();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            Toast.makeText(Task5Activity.this, "Fail Task", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Task5Activity.this, InsuranceTypeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        }

                        @Override
                        public final void onAdOpened() {
                            super.onAdOpened();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public final void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.w("full", "Admob - onAdFailedToLoad()");
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            Toast.makeText(Task5Activity.this, "Fail Task", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Task5Activity.this, InsuranceTypeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        }

                        @Override
                        public final void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                    interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);

                    if (!interstitialAd.getAdUnitId().equals("")) {
                        interstitialAd.loadAd(adRequest);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                NetworkUtils.showNoConnection(Task5Activity.this);
                // Unlike completeTask, the offline path here closes the screen.
                finish();
            }

        } catch (Exception e) {
            Log.w("msg", "Problem Occured 333 !!");
        }

    }

}
