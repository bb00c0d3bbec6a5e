/*
 * Shows two banner ads and a countdown view, then replaces itself with InsuranceTypeActivity once
 * an interstitial closes or fails to load. When a network is available, onCreate builds the
 * banners and starts a self-restarting CountDownTimer whose onTick steps countDownView and calls
 * showAdAndExit once the view's remaining count reaches zero. showAdAndExit and onBackPressed both
 * cancel that timer, cover the screen with a non-cancelable progress dialog and load an
 * interstitial whose listener dismisses the dialog and navigates away; they differ in toast text
 * and in the no-network case. A preference listener retiles the glLayout view when "background"
 * changes.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads two views set up with AdUnitIds.bannerAdId and counts down a configured number of seconds.
 * It then runs an interstitial flow that ends in InsuranceTypeActivity, and it also reacts to the
 * "background" preference.
 */
public class Task1Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Length of one tick in milliseconds; it is also multiplied by the start value to give the
     * timer's total length, so 15 seconds gives 15 * 1000 = 15000 ms.
     */
    private static int tickIntervalMs = 1000;
    /**
     * Stays null when onCreate finds no network, which is why onBackPressed and onDestroy test it
     * before cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Assigned only inside the network branch of onCreate; the timer callbacks and showAdAndExit
     * read it.
     */
    CircleCountDownView countDownView;
    /**
     * The default shared preferences; onSharedPreferenceChanged reads "background" from this field
     * rather than from its parameter.
     */
    private SharedPreferences preferences;
    /**
     * Both banners load the same AdRequest and the same banner unit id, each in its own container.
     */
    private AdView firstAdView;
    private AdView secondAdView;


    /**
     * Sets up in order: preference listener, layout, then banners and countdown only when
     * NetworkUtils reports a connection.
     */
    @Override
    protected void onCreate(Bundle state) {

        super.onCreate(state);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // From here on onSharedPreferenceChanged can fire; onDestroy undoes the registration.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Must precede every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_task1);
        ApiUtils.getApiService();
        // Without a network neither banner is created, countDownView stays unassigned and no timer
        // starts.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // One request object serves both banners' loadAd calls.
            AdRequest adRequest = new AdRequest.Builder().build();
            firstAdView = new AdView(this);
            firstAdView.setAdSize(AdSize.BANNER);
            firstAdView.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout adContainer=findViewById(R.id.rel_impression_add1);
            // Each AdView is attached to its container before loadAd is called on it.
            adContainer.addView(firstAdView);
            secondAdView = new AdView(this);
            secondAdView.setAdSize(AdSize.BANNER);
            secondAdView.setAdUnitId(AdUnitIds.bannerAdId);
            adContainer=findViewById(R.id.rel_impression_add2);
            adContainer.addView(secondAdView);
            firstAdView.loadAd(adRequest);
            secondAdView.loadAd(adRequest);
            countDownView = findViewById(R.id.circle_count_down_view);
            // CountDown Delay
            if (mApp.getCountDownTime().equals("")) {
                // Falls back to 15 seconds for an empty configured value, since
                // Integer.parseInt("") in showCountDown would throw NumberFormatException.
                showCountDown(countDownView,"15");
            } else {
                // Any other value must parse as an int; "10", for example, gives a 10-second
                // countdown.
                showCountDown(countDownView,mApp.getCountDownTime());
            }
        }


        findViewById(R.id.tvFlipCounter);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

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
        // Stops preference callbacks from reaching the views of a destroyed screen.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (countDownTimer != null) {
            // Cancelling here keeps onTick, and the restart in onFinish, from calling
            // showAdAndExit after the screen is gone.
            countDownTimer.cancel();
        }
    }

    /**
     * Reacts only to the "background" key; changes to any other key are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences preferences, String key) {
        if (key.equals("background")) {
            // A missing value reads as 0, which selects the plain black background below.
            int background = this.preferences.getInt("background", 0);

            ViewGroup layout = findViewById(R.id.glLayout);
            if (background == 0) {
                layout.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                // A nonzero value n becomes the drawable name "flip_b" + n, so 3 looks up
                // "flip_b3" among this package's drawables.
                BitmapDrawable bd = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier("flip_b" + background, "drawable", getPackageName())));
                // Repeating on both axes tiles the bitmap across the layout instead of stretching
                // it.
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // Below API 16 views lack setBackground, so those take the older
                // setBackgroundDrawable call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layout.setBackgroundDrawable(bd);
                } else
                    layout.setBackground(bd);
            }
        }

    }


    /**
     * Configures countDownView from a whole-second string and starts the timer; time must parse as
     * an int. With "15": remaining 15, start value 15, and a 15000 ms timer ticking every 1000 ms.
     */
    private void showCountDown(View animationColorView,String time) {
        // onCreate passes countDownView itself as animationColorView, so the view is hidden and
        // made visible again on the next line.
        animationColorView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        countDownView.setStep(1);
        countDownView.setRemaining(Integer.parseInt(time));
        // The maximum is three above the start value, e.g. 18 for 15.
        countDownView.setMax(Integer.parseInt(time) + 3);
        countDownView.setStartValue(Integer.parseInt(time));
        countDownView.setListener(null);
        // Plays one animation on the view with duration 300, no repeats and no delay.
        AnimationBuilder.of(countDownView)
                .duration(300)
                .repeat(0)
                .delay(0)
                .play();

        // Counts down once per interval; when the view reaches zero the ad is shown
        countDownTimer = new CountDownTimer(countDownView.getStartValue() * tickIntervalMs, tickIntervalMs) {
            @Override
            public void onTick(long l) {
                // Each tick asks the view to count down, then checks its remaining value; zero
                // hands control to showAdAndExit, which cancels this timer from inside its own
                // callback.
                countDownView.countDown(countDownView);
                if (countDownView.getRemaining() == 0) {
                    showAdAndExit();
                }
            }

            // Restarting from the full length keeps onTick firing until the view reports zero. The
            // cancel in showAdAndExit, onBackPressed or onDestroy ends this loop.
            @Override
            public void onFinish() {
                start();
            }
        };
        // Started only after the view is configured, because onTick reads the view's remaining
        // value.
        countDownTimer.start();
        // Hides the soft keyboard if some view holds focus, using that view's window token.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Ends the countdown and runs the interstitial flow; this screen closes from onAdClosed or
     * onAdFailedToLoad.
     */
    public final void showAdAndExit() {
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.isWifiEnabled();

        // The timer is cancelled before the dialog appears so no later tick can enter this method
        // again.
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        countDownTimer.cancel();
        countDownView.setFinished(true);

        try {
                if (NetworkUtils.isNetworkAvailable(Task1Activity.this)) {
                    // Full-screen, untitled and non-cancelable, so the back key does not dismiss
                    // it; in this code only the listener callbacks below close it.
                    final Dialog dialog = new Dialog(Task1Activity.this,
                            android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    dialog.setCancelable(false);
                    if (null != dialog.getWindow()) {
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    }
                    // Shown before the ad request so it covers the screen while the ad loads.
                    dialog.show();
                    try {
                        AdRequest adRequest = new AdRequest.Builder().build();

                        // A fresh interstitial per call; the listener captures it and the dialog
                        // as finals.
                        final InterstitialAd interstitial = new InterstitialAd(Task1Activity.this);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // The dialog is dismissed only when interstitial.isLoaded() is
                                // true.
                                if (interstitial.isLoaded()) {
                                    // Showing the ad before dismissing keeps the dialog up until
                                    // the ad takes over the screen.
                                    interstitial.show();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                // onAdClosed and onAdFailedToLoad end the same way: they dismiss
                                // the dialog if it is still showing, toast "Done", open
                                // InsuranceTypeActivity and finish this screen.
                                super.onAdClosed();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(Task1Activity.this, "Done", Toast.LENGTH_SHORT).show();

                                // CLEAR_TOP removes any activities above an existing
                                // InsuranceTypeActivity in the task; NEW_TASK is set alongside it.
                                Intent intent = new Intent(Task1Activity.this, InsuranceTypeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Called right after startActivity so the slide animations apply
                                // to this transition; finish then drops this screen from the back
                                // stack.
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();

                            }


                            // onAdOpened and onAdLeftApplication only dismiss the dialog and leave
                            // this screen open.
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
                                // Logged under tag "full"; the error code i is only passed to
                                // super.
                                Log.w("full", "Admob - onAdFailedToLoad()");

                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(Task1Activity.this, "Done", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(Task1Activity.this, InsuranceTypeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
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

                        // The unit id is set first so the emptiness check below can read it back.
                        interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                        // The request is sent only when interstitial.getAdUnitId() returns a
                        // non-empty string.
                        if (!interstitial.getAdUnitId().equals("")) {
                            interstitial.loadAd(adRequest);
                        }

                    } catch (Exception e) {
                        // Failures while building or loading the interstitial are printed here,
                        // and the dialog shown above remains on screen.
                        e.printStackTrace();
                    }

                } else {
                    // Without a network the no-connection message appears and this screen stays
                    // open with the countdown hidden.
                    NetworkUtils.showNoConnection(Task1Activity.this);
                }
        } catch (Exception e) {
            // Catches failures from the dialog setup or network check and only logs them.
            Log.w("msg", "Problem Occured 111!!");
        }
    }


    /**
     * Does not call super.onBackPressed, so back does not pop the screen directly; it runs the
     * same interstitial flow as showAdAndExit but toasts "Fail Task", and finishes at once without
     * a network.
     */
    @Override
    public void onBackPressed() {
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.isWifiEnabled();
        // The timer exists only if onCreate found a network, hence the null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Same blocking full-screen progress dialog as in showAdAndExit.
                final Dialog dialog = new Dialog(this,
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.setCancelable(false);
                if (null != dialog.getWindow()) {
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                dialog.show();
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    final InterstitialAd interstitial = new InterstitialAd(this);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Shows the ad and then drops the dialog once the ad reports loaded.
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // "Fail Task" marks leaving through back, where the countdown path
                            // toasts "Done".
                            Toast.makeText(Task1Activity.this, "Fail Task", Toast.LENGTH_SHORT).show();

                            // Same exit as the countdown path: clear to InsuranceTypeActivity,
                            // slide, finish.
                            Intent intent = new Intent(Task1Activity.this, InsuranceTypeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();

                        }

                        // onAdOpened and onAdLeftApplication only dismiss the dialog and keep this
                        // screen open.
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
                            // A failed load still ends with the "Fail Task" toast and the same
                            // navigation.
                            Log.w("full", "Admob - onAdFailedToLoad()");

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            Toast.makeText(Task1Activity.this, "Fail Task", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(Task1Activity.this, InsuranceTypeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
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

                    // As in showAdAndExit, the request is sent only for a non-empty unit id.
                    interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                    if (!interstitial.getAdUnitId().equals("")) {
                        interstitial.loadAd(adRequest);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                NetworkUtils.showNoConnection(this);
                // Unlike showAdAndExit, the no-network case here also finishes this screen.
                finish();
            }
        } catch (Exception e) {
            // Logs and swallows any failure in the back-press flow.
            Log.w("msg", "Problem Occured 333 !!");
        }
    }
}
