/*
 * Runs a timed task screen built on activity_task4. With a network at creation, it places two
 * banner ads and starts a circular countdown whose length comes from mApp.getCountDownTime(), or
 * 15 seconds when that is empty. A one-second CountDownTimer advances the view until it reports
 * zero. finishCountdown then hides the view, cancels the timer and blocks the screen with a
 * progress dialog while an interstitial loads. Closing or failing that ad toasts "Done" and
 * returns to InsuranceTypeActivity, while back runs the same ad flow with "Fail Task". A
 * shared-preference listener, registered in onCreate and removed in onDestroy, repaints glLayout
 * when "background" changes.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Task4Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set only in the network branch of onCreate and null otherwise. The timer callbacks,
     * startCountdown and finishCountdown all rely on it.
     */
    CircleCountDownView countDownView;
    /**
     * Stays null until startCountdown runs, hence the null checks in onDestroy and onBackPressed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Tick spacing in milliseconds, and also the multiplier that turns the start value into the
     * timer length: 15 becomes 15000 ms. Static, so shared across instances.
     */
    private static int tickInterval = 1000;
    /**
     * Stored so the same listener can be unregistered in onDestroy and the new "background" value
     * can be read when it changes.
     */
    private SharedPreferences preferences;
    /**
     * Both banners are created only on the network path; offline these fields remain null.
     */
    private AdView topAdView;
    private AdView bottomAdView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Only writes made after registration reach onSharedPreferenceChanged; an already-stored
        // background is not applied at start.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task4);
        ApiUtils.getApiService();
        /* Admob */

        if (NetworkUtils.isNetworkAvailable(Task4Activity.this)) {
            // A single AdRequest serves both banner loads.
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            AdRequest adRequest = adBuilder.build();
            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(AdUnitIds.bannerAdId);
            // The two banners share one banner unit id and go into separate containers,
            // rel_impression_add1 and rel_impression_add2, before loadAd.
            RelativeLayout layout = findViewById(R.id.rel_impression_add1);
            layout.addView(topAdView);

            bottomAdView = new AdView(this);
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdView.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout layout2 = findViewById(R.id.rel_impression_add2);
            layout2.addView(bottomAdView);

            topAdView.loadAd(adRequest);
            bottomAdView.loadAd(adRequest);

            /* Admob */

            countDownView = findViewById(R.id.circle_count_down_view);
            // An empty stored time is replaced by "15". Other text reaches Integer.parseInt in
            // startCountdown, which throws NumberFormatException for a non-numeric value.
            if(mApp.getCountDownTime().equals(""))
                startCountdown(countDownView,"15");
            else
                startCountdown(countDownView,mApp.getCountDownTime());

        }
        findViewById(R.id.tvFlipCounter);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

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
        // Removing the listener stops callbacks into a destroyed activity. Cancelling the timer
        // stops further ticks from calling finishCountdown and stops onFinish from calling start
        // again.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every key other than "background" is ignored.
        if (key.equals("background")) {

            int backgroundID = preferences.getInt("background", 0);

            ViewGroup layout = findViewById(R.id.glLayout);

            // For example, 0 (also the fallback when the key is missing) paints black, while 2
            // resolves flip_b2 through getIdentifier and repeats that bitmap across both axes.
            if (backgroundID == 0) {
                // black background
                layout.setBackgroundColor(getResources().getColor(R.color.black));
            } else {

                // Resource names are flip_b1, flip_b2, flip_b3, etc.
                BitmapDrawable bg = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(),
                                getResources().getIdentifier("flip_b" + backgroundID,
                                        "drawable", getPackageName())));

                // Set the pattern to repeat.
                bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                // Devices below API 16 (JELLY_BEAN) lack setBackground, so they use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    layout.setBackgroundDrawable(bg);
                else
                    layout.setBackground(bg);
            }
        }
    }

    /*Timer*/
    private void startCountdown(View view,String time) {
        // Since onCreate passes countDownView as view, this hide is reversed by the next line and
        // the view remains visible.
        view.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        // With time "15", remaining and start value are 15 and max is 18, the parsed time plus 3.
        countDownView.setStep(1);
        countDownView.setRemaining(Integer.parseInt(time));
        countDownView.setMax(Integer.parseInt(time)+3);
        countDownView.setStartValue(Integer.parseInt(time));
        countDownView.setListener(null);
        // Starts a 300 ms animation with no delay before the timer is created.
        AnimationBuilder.of(countDownView).duration(300).delay(0).repeat(0).play();
        // Length is start value times tickInterval, e.g. 15 × 1000 = 15000 ms, ticking every 1000
        // ms.
        countDownTimer = new CountDownTimer(countDownView.getStartValue() * tickInterval, tickInterval) {

            public void onTick(long millisUntilFinished) {
                // countDown updates the view's remaining count on each tick, and that count alone,
                // not millisUntilFinished, triggers finishCountdown.
                countDownView.countDown(countDownView);
                // Reaching zero here ends the restart loop in onFinish, because finishCountdown
                // cancels the timer; onBackPressed and onDestroy cancel it as well.
                if (countDownView.getRemaining() == 0) {
                    finishCountdown();
                }

            }

            // Keeps ticking until the view reports zero remaining.
            public void onFinish() {
                start();
            }

        }.start();

        // Hides the soft keyboard of whichever view currently has focus, if there is one.
        View view2 = getCurrentFocus();

        if (view2 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
        }

    }

    /*Timer*/

    public final void finishCountdown() {

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        wifi.isWifiEnabled();
        // Order matters: the animation is cleared and the view hidden, the timer cancelled so
        // onFinish cannot restart it, and the view then marked finished.
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        countDownTimer.cancel();
        countDownView.setFinished(true);

        try {
                // Offline, only the no-connection notice appears. The activity remains with the
                // countdown hidden, and nothing restarts it.
                if (!NetworkUtils.isNetworkAvailable(Task4Activity.this)) {
                    NetworkUtils.showNoConnection(Task4Activity.this);

                } else {

                    // Creates a non-cancelable fullscreen dialog over a transparent window. Back
                    // does not close it, so the ad callbacks are its only way out.
                    final Dialog dialog = new Dialog(Task4Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    dialog.setCancelable(false);

                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    dialog.show();


                    /* Full Add */
                    try {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // A new interstitial is made per call, and the listener captures it and
                        // the dialog as final locals.
                        final InterstitialAd interstitialAd = new InterstitialAd(Task4Activity.this);

                        // onAdClosed and onAdFailedToLoad share one exit ("Done",
                        // InsuranceTypeActivity, finish()); onAdOpened and onAdLeftApplication only
                        // dismiss the dialog. Change the two exits together.
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdLoaded() {

                                // When isLoaded is false, the ad is not shown and the dialog
                                // remains.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                    dialog.dismiss();
                                }
                            }


                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                Toast.makeText(Task4Activity.this,"Done",Toast.LENGTH_SHORT).show();
                                // CLEAR_TOP closes activities stacked above an existing
                                // InsuranceTypeActivity in the task, and the finish() below also
                                // removes this screen.
                                startActivity(new Intent(Task4Activity.this, InsuranceTypeActivity.class)
                                        .addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK)));
                                // Must follow startActivity directly so that slide_in and
                                // slide_out apply to this switch.
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int paramInt) {
                                super.onAdFailedToLoad(paramInt);
                                Log.w("full", "Admob - onAdFailedToLoad()");
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                Toast.makeText(Task4Activity.this,"Done",Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Task4Activity.this, InsuranceTypeActivity.class)
                                        .addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK)));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });

                        // The unit id is set after the listener, and the empty check below reads
                        // it back through getAdUnitId.
                        interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);

                        // If getAdUnitId() returns an empty string nothing loads, and no callback
                        // arrives to dismiss the dialog.
                        if (!interstitialAd.getAdUnitId().equals("")) {
                            interstitialAd.loadAd(adRequest);
                        }

                    } catch (Exception e) {
                        // Exceptions during ad setup are printed and swallowed while the progress
                        // dialog is already showing.
                        e.printStackTrace();
                    }
                    /* Full Add */
                }
        } catch (Exception e) {
            // The outer catch swallows the exception and logs a fixed warning under tag "msg".
            Log.w("msg", "Problem Occured 111!!");
        }
    }

    /**
     * Back does not call super.onBackPressed, so leaving goes through the ad callbacks or the
     * offline branch rather than the default finish.
     */
    @Override
    public void onBackPressed() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        wifi.isWifiEnabled();
        // The timer is null if onCreate ran offline. Cancelling it first stops a tick from
        // reaching finishCountdown and starting a second dialog and ad.
        if (countDownTimer != null)
            countDownTimer.cancel();

        try {
            if (NetworkUtils.isNetworkAvailable(Task4Activity.this)) {
                // The same blocking dialog as in finishCountdown, closed only by the listener
                // callbacks.
                final Dialog dialog = new Dialog(Task4Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.setCancelable(false);

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.show();


                /* Full Add */
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    final InterstitialAd interstitialAd = new InterstitialAd(Task4Activity.this);

                    // The listener matches finishCountdown's, except that a closed ad or a failed
                    // load toasts "Fail Task" before going to InsuranceTypeActivity.
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdLoaded() {

                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                dialog.dismiss();
                            }
                        }


                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (dialog.isShowing())
                                dialog.dismiss();
                            Toast.makeText(Task4Activity.this,"Fail Task",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Task4Activity.this, InsuranceTypeActivity.class)
                                    .addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_NEW_TASK)));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }

                        @Override
                        public void onAdFailedToLoad(int paramInt) {
                            super.onAdFailedToLoad(paramInt);
                            Log.w("full", "Admob - onAdFailedToLoad()");
                            if (dialog.isShowing())
                                dialog.dismiss();

                            Toast.makeText(Task4Activity.this,"Fail Task",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Task4Activity.this, InsuranceTypeActivity.class)
                                    .addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_NEW_TASK)));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                    });

                    interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);

                    // With an empty unit id, loadAd is skipped, no callback fires and the dialog
                    // stays up.
                    if (!interstitialAd.getAdUnitId().equals("")) {
                        interstitialAd.loadAd(adRequest);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                /* Full Add */
            } else {
                // Offline, back shows the notice and finishes immediately with no ad, whereas
                // finishCountdown's offline branch leaves the activity open.
                NetworkUtils.showNoConnection(Task4Activity.this);
                finish();
            }

        } catch (Exception e) {
            // Exceptions in the back flow end here with only a fixed log line.
            Log.w("msg", "Problem Occured 333 !!");
        }
    }

}
