/*
 * Runs a timed task screen. When a network is available at creation, it adds two banner ads and
 * starts a circular countdown whose length comes from mApp.getCountDownTime(), with 15 seconds as
 * the fallback. A CountDownTimer advances the view once per second. When the view reaches zero,
 * finishCountdown hides it, cancels the timer and shows a blocking progress dialog while an
 * interstitial ad loads. Closing the ad, or a failed load, toasts "Done" and returns to
 * InsuranceTypeActivity; pressing back runs the same ad flow but toasts "Fail Task". The activity
 * also listens to the default shared preferences, so a change to "background" repaints the
 * glLayout background; it registers in onCreate and unregisters in onDestroy.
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

public class Task3Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Assigned only inside the network branch of onCreate, so it stays null when the activity
     * starts offline. startCountdown, the timer callbacks and finishCountdown all read this field.
     */
    CircleCountDownView countDownView;
    /**
     * Set only by startCountdown and null until then, which is why onDestroy and onBackPressed
     * check it before cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds per tick, and also the multiplier for the timer's total length: a start value
     * of 15 gives 15000 ms. Being static, it is shared by every instance.
     */
    private static int tickInterval = 1000;
    /**
     * Kept as a field so onDestroy can unregister the same listener and onSharedPreferenceChanged
     * can read the new value.
     */
    private SharedPreferences preferences;
    /**
     * Both banner fields are set only when a network is available at creation; otherwise they stay
     * null.
     */
    private AdView topAdView;
    private AdView bottomAdView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Registering here delivers only later writes to "background"; the value already stored is
        // not applied when the screen opens.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task3);
        ApiUtils.getApiService();
        /* Admob */

        if (NetworkUtils.isNetworkAvailable(Task3Activity.this)) {
            // One AdRequest is built and used for both banner loads.
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            AdRequest adRequest = adBuilder.build();
            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(AdUnitIds.bannerAdId);
            // Both banners use the same banner unit id and are placed in separate containers,
            // rel_impression_add1 and rel_impression_add2, before loading.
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
            // An empty stored time falls back to "15". Any other value goes to startCountdown as
            // text, and Integer.parseInt there throws NumberFormatException if it is not numeric.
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
        // Unregistering stops preference callbacks to a destroyed activity. Cancelling the timer
        // keeps onTick from calling finishCountdown afterwards and keeps onFinish from restarting
        // the timer.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "background" key is acted on; changes to every other key are ignored.
        if (key.equals("background")) {

            int backgroundID = preferences.getInt("background", 0);

            ViewGroup layout = findViewById(R.id.glLayout);

            // For example, 0 (also the default when the key is absent) gives plain black, while 3
            // looks up flip_b3 with getIdentifier and tiles that bitmap in both directions.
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

                // setBackground exists only from API 16 (JELLY_BEAN), so older devices go through
                // the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    layout.setBackgroundDrawable(bg);
                else
                    layout.setBackground(bg);
            }
        }
    }

    /*Timer*/
    private void startCountdown(View view,String time) {
        // The only caller passes countDownView itself as view, so this hide is undone on the next
        // line and the view ends up visible.
        view.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        // With time "15", remaining and start value both become 15 and max becomes 18, since max
        // is the parsed time plus 3.
        countDownView.setStep(1);
        countDownView.setRemaining(Integer.parseInt(time));
        countDownView.setMax(Integer.parseInt(time)+3);
        countDownView.setStartValue(Integer.parseInt(time));
        countDownView.setListener(null);
        // Plays a 300 ms animation on the view with no delay just before the timer starts.
        AnimationBuilder.of(countDownView).duration(300).delay(0).repeat(0).play();
        // The total length is the start value times tickInterval, e.g. 15 × 1000 = 15000 ms, with
        // onTick every 1000 ms.
        countDownTimer = new CountDownTimer(countDownView.getStartValue() * tickInterval, tickInterval) {

            public void onTick(long millisUntilFinished) {
                // The end is decided by the view's own remaining count, which countDown advances
                // on each tick; millisUntilFinished is ignored.
                countDownView.countDown(countDownView);
                // Reaching zero ends the restart loop in onFinish, because finishCountdown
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

        // If any view holds focus, its soft keyboard is hidden through the InputMethodManager.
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
        // The steps run in a fixed order: clear the animation and hide the view, cancel the timer
        // so onFinish cannot restart it, then mark the view finished.
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        countDownTimer.cancel();
        countDownView.setFinished(true);

        try {
                // Offline, only the no-connection notice is shown. The activity stays open with
                // the countdown hidden, and nothing restarts it.
                if (!NetworkUtils.isNetworkAvailable(Task3Activity.this)) {
                    NetworkUtils.showNoConnection(Task3Activity.this);

                } else {

                    // Creates a fullscreen, non-cancelable progress dialog with a transparent
                    // window. Back cannot dismiss it, so only the ad listener callbacks below
                    // close it.
                    final Dialog dialog = new Dialog(Task3Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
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
                        // A fresh interstitial is created on each call. The anonymous listener
                        // reaches it and the dialog through these final locals.
                        final InterstitialAd interstitialAd = new InterstitialAd(Task3Activity.this);

                        // onAdClosed and onAdFailedToLoad end the same way, with "Done",
                        // InsuranceTypeActivity and finish(), while onAdOpened and
                        // onAdLeftApplication only dismiss the dialog. Keep the two exit paths in
                        // step.
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdLoaded() {

                                // If isLoaded returns false here, nothing else happens and the
                                // dialog stays up.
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
                                Toast.makeText(Task3Activity.this,"Done",Toast.LENGTH_SHORT).show();
                                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                                // InsuranceTypeActivity in the task, and the finish() below
                                // removes this screen as well.
                                startActivity(new Intent(Task3Activity.this, InsuranceTypeActivity.class)
                                        .addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK)));
                                // Called right after startActivity so that slide_in and slide_out
                                // animate this switch.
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
                                Toast.makeText(Task3Activity.this,"Done",Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Task3Activity.this, InsuranceTypeActivity.class)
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

                        // The unit id is set after the listener and then read back through
                        // getAdUnitId for the empty check below.
                        interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);

                        // When getAdUnitId() returns an empty string nothing is loaded, and then no
                        // listener callback runs to dismiss the dialog.
                        if (!interstitialAd.getAdUnitId().equals("")) {
                            interstitialAd.loadAd(adRequest);
                        }

                    } catch (Exception e) {
                        // An exception during ad setup is printed and swallowed; by this point the
                        // progress dialog is already showing.
                        e.printStackTrace();
                    }
                    /* Full Add */
                }
        } catch (Exception e) {
            // The outer catch drops the exception and logs only a fixed message under tag "msg".
            Log.w("msg", "Problem Occured 111!!");
        }
    }

    /**
     * super.onBackPressed is not called, so back never closes the screen directly. Leaving goes
     * through the ad callbacks or the offline branch below.
     */
    @Override
    public void onBackPressed() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        wifi.isWifiEnabled();
        // The timer is null when onCreate ran offline. Cancelling it before the ad flow keeps a
        // later tick from calling finishCountdown and opening a second dialog and interstitial.
        if (countDownTimer != null)
            countDownTimer.cancel();

        try {
            if (NetworkUtils.isNetworkAvailable(Task3Activity.this)) {
                // Same fullscreen, non-cancelable dialog as in finishCountdown; the ad callbacks
                // are its only way to close.
                final Dialog dialog = new Dialog(Task3Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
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
                    final InterstitialAd interstitialAd = new InterstitialAd(Task3Activity.this);

                    // This listener works like the one in finishCountdown, except that closing the
                    // ad or a failed load toasts "Fail Task" before returning to
                    // InsuranceTypeActivity.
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
                            Toast.makeText(Task3Activity.this,"Fail Task",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Task3Activity.this, InsuranceTypeActivity.class)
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

                            Toast.makeText(Task3Activity.this,"Fail Task",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Task3Activity.this, InsuranceTypeActivity.class)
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

                    // An empty unit id skips loadAd. With no load, no callback arrives and the
                    // dialog stays up.
                    if (!interstitialAd.getAdUnitId().equals("")) {
                        interstitialAd.loadAd(adRequest);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                /* Full Add */
            } else {
                // Offline, back shows the notice and finishes at once without an ad.
                // finishCountdown's offline branch, by contrast, keeps the activity open.
                NetworkUtils.showNoConnection(Task3Activity.this);
                finish();
            }

        } catch (Exception e) {
            // Any exception in the back flow is dropped after a fixed warning log.
            Log.w("msg", "Problem Occured 333 !!");
        }
    }

}
