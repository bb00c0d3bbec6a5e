/*
 * Presents a menu of five task images and, when a network is available, two AdMob banners. Tapping
 * an image covers the screen with a non-cancelable progress dialog and starts an interstitial
 * load. The ad callbacks then decide what happens: a loaded ad is shown and the dialog dismissed,
 * and closing the ad or failing to load opens the matching Task activity. Back runs the same
 * dialog and interstitial sequence but ends in HomeActivity and finishes this activity. No handler
 * shares state with another; each run keeps its dialog and interstitial in final locals that only
 * its own listener reads, and each sets the listener before calling loadAd.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import hari.bounceview.BounceView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Declares no fields. Every ad view, dialog and interstitial lives in a local variable captured by
 * an anonymous listener, so nothing carries over from one tap to the next or survives the activity
 * being recreated.
 */
public class InsuranceTypeActivity extends AppCompatActivity {

    /**
     * Builds the screen in one pass: the layout first, then either the banner and click wiring or
     * the offline notice. The click listeners are attached only inside the online branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before every findViewById below. Without it the lookups return
        // null, and the later addView and setOnClickListener calls would throw.
        setContentView(R.layout.activity_insurance_type);
        // The network is checked once, at creation. If a connection appears later, the banners and
        // listeners are not attached until the activity is created again.
        if (NetworkUtils.isNetworkAvailable(InsuranceTypeActivity.this)){
            // The banner views are built in code rather than taken from the layout. Size and unit
            // id are both set before loadAd is called, which the ads SDK needs before a banner can
            // load.
            AdView adViewM = new AdView(this);
            adViewM.setAdSize(AdSize.BANNER);
            adViewM.setAdUnitId(AdUnitIds.bannerAdId);
            // The first banner goes into the rel_impression_add1 container and the second into
            // rel_impression_add2. Both containers must exist in activity_insurance_type for
            // addView to succeed.
            RelativeLayout rel_impressum = findViewById(R.id.rel_impression_add1);
            rel_impressum.addView(adViewM);
            // A single request object is built here and passed to both banners' loadAd calls
            // further down.
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adViewM2 = new AdView(this);
            adViewM2.setAdSize(AdSize.BANNER);
            adViewM2.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout rel_impressum2 = findViewById(R.id.rel_impression_add2);
            rel_impressum2.addView(adViewM2);
            // Loading starts only after both views have been added to their containers, so each
            // banner loads into a view that is already part of the layout.
            adViewM.loadAd(adRequest);
            adViewM2.loadAd(adRequest);
            // All five images, ivTask1 to ivTask5, are wired the same way: a BounceView press
            // animation and a click listener that differs only in the Task activity it opens.
            ImageView ivTask1 = findViewById(R.id.ivTask1);
            BounceView.addAnimTo(ivTask1).setScaleForPushInAnim(0.0F, 0.0F);
            // Trace of one tap when the ad loads: the dialog is shown, loadAd starts, onAdLoaded
            // shows the interstitial and dismisses the dialog. onAdOpened then finds the dialog
            // already gone, and when the user closes the ad, onAdClosed opens Task1Activity. If
            // the load fails, onAdFailedToLoad dismisses the dialog and opens Task1Activity
            // directly, with no ad shown.
            ivTask1.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    // Every tap creates its own dialog and InterstitialAd instance; nothing is
                    // reused between taps, so the callbacks below always close this tap's dialog.
                    final Dialog dialog = new Dialog(InsuranceTypeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    // requestWindowFeature has to come before setContentView, because Android
                    // rejects window feature requests once content has been added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // custom_progress_dialog supplies the dialog's whole content. The full-screen
                    // theme passed to the constructor makes the dialog cover the activity while
                    // the ad loads.
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    // With cancelable set to false, Back and outside touches do not close the
                    // dialog. Only the dismiss calls in the ad callbacks remove it.
                    dialog.setCancelable(false);
                    // The transparent background lets only the layout's own content
                    // shows over the activity. The null check keeps this step from failing when
                    // the dialog has no window.
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog is shown before the load starts, so it is already on screen by
                    // the time any callback checks isShowing or dismisses it.
                    dialog.show();
                    // The ad callbacks run later, after onClick has returned, so this try block
                    // covers only building the request, creating the interstitial and starting the
                    // load.
                    try {
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        // Declared final so the anonymous callback can read it and call isLoaded()
                        // and show() on the same object that fired.
                        final InterstitialAd interstitial = new InterstitialAd(InsuranceTypeActivity.this);
                        // The listener is attached before loadAd is called below, so every
                        // callback from this load reaches it.
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // The dialog is closed here only when isLoaded() returns true;
                                // otherwise it stays up until another callback closes it.
                                if (interstitial.isLoaded()) {
                                    // show() runs before dismiss(), so the interstitial opens over
                                    // the progress dialog and the dialog is removed underneath it
                                    // without the activity showing in between.
                                    interstitial.show();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                // onAdClosed and onAdFailedToLoad both start Task1Activity, so the
                                // user reaches the task whichever of the two fires.
                                super.onAdClosed();
                                // The isShowing guard covers the usual order: onAdLoaded has
                                // normally already dismissed the dialog by the time the ad is
                                // closed.
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                // With CLEAR_TOP, if Task1Activity already exists in the task, the
                                // activities above it are finished and that instance is brought
                                // forward; otherwise a new instance starts. Unlike onBackPressed,
                                // this callback does not call finish.
                                startActivity(new Intent(InsuranceTypeActivity.this, Task1Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                // Called right after startActivity so that slide_in and slide_out
                                // replace the default transition for this navigation.
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdOpened() {
                                // onAdOpened only closes the dialog and leaves the user on this
                                // screen.
                                super.onAdOpened();
                                // This check matters because onAdLoaded dismisses the dialog right
                                // after show, before onAdOpened usually arrives.
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Logged under the tag "full", then navigation goes on to
                                // Task1Activity as in onAdClosed.
                                super.onAdFailedToLoad(errorCode);
                                // The logged message is fixed text: errorCode is passed to super
                                // but is not written to the log.
                                Log.w("full", "Admob - onAdFailedToLoad()");
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                // On this failure path no ad has been shown, so this is the only
                                // point where the user leaves the screen after the tap.
                                startActivity(new Intent(InsuranceTypeActivity.this, Task1Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                // onAdLeftApplication only closes the dialog, like onAdOpened.
                                super.onAdLeftApplication();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        // The unit id is set before getAdUnitId() is read and before the request is
                        // sent.
                        interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                        // The request is sent only when getAdUnitId() returns a non-empty string.
                        if (!interstitial.getAdUnitId().equals("")) {
                            // loadAd returns at once. The outcome arrives later through the
                            // listener set above, which also handles dismissing the dialog.
                            interstitial.loadAd(adRequest);
                        }
                    } catch (Exception ex) {
                        // printStackTrace writes the exception to standard error. It is not
                        // rethrown, so onClick returns normally.
                        ex.printStackTrace();
                    }
                }
            });
            // Same flow as ivTask1; onAdClosed and onAdFailedToLoad open Task2Activity.
            ImageView ivTask2 = findViewById(R.id.ivTask2);
            BounceView.addAnimTo(ivTask2).setScaleForPushInAnim(0.0F, 0.0F);
            // This handler matches ivTask1's apart from the target class. A change to the ad flow
            // has to be repeated in all five handlers and in onBackPressed to keep them
            // consistent.
            ivTask2.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(InsuranceTypeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    dialog.setCancelable(false);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    try {
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        final InterstitialAd interstitial = new InterstitialAd(InsuranceTypeActivity.this);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                startActivity(new Intent(InsuranceTypeActivity.this, Task2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // As in the other handlers, the log line is the same for every
                                // task image, so it does not say which image was tapped.
                                Log.w("full", "Admob - onAdFailedToLoad()");
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                startActivity(new Intent(InsuranceTypeActivity.this, Task2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                        if (!interstitial.getAdUnitId().equals("")) {
                            interstitial.loadAd(adRequest);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Same flow as ivTask1; onAdClosed and onAdFailedToLoad open Task3Activity.
            ImageView ivTask3 = findViewById(R.id.ivTask3);
            BounceView.addAnimTo(ivTask3).setScaleForPushInAnim(0.0F, 0.0F);
            // The callbacks pair the same way as for the other images: onAdClosed and
            // onAdFailedToLoad navigate, while onAdOpened and onAdLeftApplication only dismiss.
            ivTask3.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(InsuranceTypeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    dialog.setCancelable(false);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    try {
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        final InterstitialAd interstitial = new InterstitialAd(InsuranceTypeActivity.this);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                startActivity(new Intent(InsuranceTypeActivity.this, Task3Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                Log.w("full", "Admob - onAdFailedToLoad()");
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                startActivity(new Intent(InsuranceTypeActivity.this, Task3Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                        if (!interstitial.getAdUnitId().equals("")) {
                            interstitial.loadAd(adRequest);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Same flow as ivTask1; onAdClosed and onAdFailedToLoad open Task4Activity.
            ImageView ivTask4 = findViewById(R.id.ivTask4);
            BounceView.addAnimTo(ivTask4).setScaleForPushInAnim(0.0F, 0.0F);
            // Each run of this handler creates a new InterstitialAd instead of reusing one, so
            // every tap makes a fresh load request.
            ivTask4.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(InsuranceTypeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    dialog.setCancelable(false);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    try {
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        final InterstitialAd interstitial = new InterstitialAd(InsuranceTypeActivity.this);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                startActivity(new Intent(InsuranceTypeActivity.this, Task4Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                Log.w("full", "Admob - onAdFailedToLoad()");
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                startActivity(new Intent(InsuranceTypeActivity.this, Task4Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                        if (!interstitial.getAdUnitId().equals("")) {
                            interstitial.loadAd(adRequest);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Same flow as ivTask1; onAdClosed and onAdFailedToLoad open Task5Activity.
            ImageView ivTask5 = findViewById(R.id.ivTask5);
            BounceView.addAnimTo(ivTask5).setScaleForPushInAnim(0.0F, 0.0F);
            // The last of the five listeners. After it is attached, onCreate returns, and the
            // image taps and ad callbacks take over.
            ivTask5.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(InsuranceTypeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    dialog.setCancelable(false);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    try {
                        final AdRequest adRequest = new AdRequest.Builder().build();
                        final InterstitialAd interstitial = new InterstitialAd(InsuranceTypeActivity.this);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                startActivity(new Intent(InsuranceTypeActivity.this, Task5Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                Log.w("full", "Admob - onAdFailedToLoad()");
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                startActivity(new Intent(InsuranceTypeActivity.this, Task5Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
                        if (!interstitial.getAdUnitId().equals("")) {
                            interstitial.loadAd(adRequest);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }else {
            // Offline, only NetworkUtils.showNoConnection runs; no banners are added and no
            // task image responds to taps.
            NetworkUtils.showNoConnection(InsuranceTypeActivity.this);
        }

    }

    /**
     * super.onBackPressed is never called, so Back does not close the activity directly. It leaves
     * only through the onAdClosed or onAdFailedToLoad callbacks below, which go to HomeActivity.
     */
    @Override
    public void onBackPressed() {
        /*
        Back button pressed
         */
        final Dialog dialog = new Dialog(InsuranceTypeActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The dialog setup matches the click handlers: no title, the progress layout, not
        // cancelable, and a transparent window background.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This sequence runs whether or not onCreate found a network, because onBackPressed is not
        // gated by the check in onCreate.
        dialog.show();
        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            // While the non-cancelable dialog is showing, Back presses go to the dialog's window,
            // which ignores them, so this method is not run again until the dialog is gone.
            final InterstitialAd interstitial = new InterstitialAd(InsuranceTypeActivity.this);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Closes the dialog only when isLoaded() returns true.
                    if (interstitial.isLoaded()) {
                        // As in the click handlers, the ad is shown first and the progress dialog
                        // dismissed right after it.
                        interstitial.show();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if(dialog.isShowing())
                        dialog.dismiss();
                    // finish only marks the activity to be destroyed. startActivity and
                    // overridePendingTransition still run on it later in this same callback.
                    finish();
                    // CLEAR_TOP finishes any activities that sit above an existing HomeActivity in
                    // the task and brings that instance forward; otherwise a new one is started.
                    startActivity(new Intent(InsuranceTypeActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }

                @Override
                public void onAdOpened() {
                    // onAdOpened and onAdLeftApplication close the dialog without navigating; the
                    // user stays on this screen.
                    super.onAdOpened();
                    if(dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Navigates to HomeActivity even though this branch was reached through
                    // onAdFailedToLoad.
                    Log.w("full", "Admob - onAdFailedToLoad()");
                    if(dialog.isShowing())
                        dialog.dismiss();
                    // This path repeats onAdClosed's exit: the activity is finished and
                    // HomeActivity is started, even though no ad was shown.
                    finish();
                    startActivity(new Intent(InsuranceTypeActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if(dialog.isShowing()) dialog.dismiss();
                }
            });
            interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
            // As in the click handlers, no request is sent when getAdUnitId() returns an empty
            // string.
            if (!interstitial.getAdUnitId().equals("")) {
                // The result arrives through the listener, and onBackPressed returns right after
                // this call while the dialog stays on screen.
                interstitial.loadAd(adRequest);
            }
        } catch (Exception ex) {
            // A failure while setting up the ad is only printed. finish is not reached on this
            // path, so the activity stays open.
            ex.printStackTrace();
        }
    }
}
