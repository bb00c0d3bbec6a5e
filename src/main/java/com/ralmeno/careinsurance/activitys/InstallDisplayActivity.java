/*
 * Displays an install-offer screen that, when a network is available, covers itself with a
 * transparent full-screen overlay, loads an interstitial and three banner ads, and registers a
 * PackageChangeReceiver for an app-scoped broadcast action. When the activity restarts and mApp's
 * call flag is not "2", onRestart posts install data through the Retrofit service and branches on
 * the JSON status: success updates the balance and title, then runs an interstitial whose close or
 * load failure returns to MainActivity; session_expired shows SessionExpiredDialog; any other
 * status runs an interstitial and then toasts the server message. Pressing back also runs an
 * overlay and interstitial before leaving for MainActivity. State is shared through the mApp flags
 * set in onCreate and onRestart and through the packageReceiver field, which onDestroy or a
 * back-press callback unregisters.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import hari.bounceview.BounceView;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.AppData;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.PackageChangeReceiver;
import com.ralmeno.careinsurance.utils.SessionData;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.mApp;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the overlay dialog, banners, receiver and API service in fields so that lifecycle methods
 * and ad callbacks created in different methods can reach them.
 */
public class InstallDisplayActivity extends AppCompatActivity {

    /**
     * Non-null while registered. The back-press callbacks set it to null after unregistering, so
     * onDestroy's null check skips a second unregisterReceiver, which Android rejects with
     * IllegalArgumentException.
     */
    PackageChangeReceiver packageReceiver;
    /**
     * Receives the server's message after a successful save in onRestart.
     */
    TextView titleView;
    /**
     * Created only when onRestart gets a session_expired status.
     */
    SessionExpiredDialog sessionDialog;
    /**
     * Overlay created in onCreate only when a network is available, so it stays null on the
     * offline path.
     */
    Dialog progressDialog;
    /**
     * Banners created and loaded in onCreate, and only on the online path.
     */
    private AdView bottomAdView, middleAdView, topAdView;
    /**
     * Gates the first-create interstitial callback onAdLoaded. The shown code only ever initializes
     * it to true.
     */
    boolean progressDismissEnabled = true;
    /**
     * Set at the start of onCreate, before onRestart can use it to post install data.
     */
    private BaseApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_display);

        apiService = ApiUtils.getApiService();

        // Each create resets the view flag to "1", the call flag to empty and the result status to
        // "Fail". Because an empty call flag is not "2", the first restart after creation posts
        // install data unless the flag has become "2" by then.
        mApp.setViewFlag("1");
        mApp.setCallFlag("");
        mApp.setResultStatus("Fail");
        titleView = findViewById(R.id.txt_impression_dis_title);

        // Ads and the overlay are set up only when NetworkUtils reports a connection. The receiver
        // below is registered on both paths.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The dialog is full-screen and not cancelable, so the back key does not close it and
            // it blocks the screen while the interstitial loads.
            progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            // getWindow can be null, so the transparent background is applied only when a window
            // exists.
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
            // Hide the progress overlay after three seconds even if no ad shows up
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The Handler is bound to the looper of the thread running onCreate, so this
                    // runs on the main thread. It dismisses the overlay even if an ad callback has
                    // already done so.
                    progressDialog.dismiss();
                }
            }, 3000);
            // Any exception while building or loading the interstitial is only printed, so the
            // banner setup below still runs.
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Declared final so the anonymous listener can call isLoaded and show on this same
                // instance.
                final InterstitialAd interstitialAd = new InterstitialAd(InstallDisplayActivity.this);
                interstitialAd.setAdListener(new AdListener() {
                    public final void onAdLoaded() {
                        // progressDismissEnabled is checked along with interstitialAd.isLoaded().
                        // While it is false, this callback neither shows the ad nor dismisses the
                        // overlay, leaving that to the three-second timer or the other callbacks.
                        if (interstitialAd.isLoaded() && progressDismissEnabled) {
                            interstitialAd.show();
                            progressDialog.dismiss();
                        }
                    }
                    // Closing, opening, failing to load and leaving the app each remove the
                    // overlay if it is still up. Unlike the back-press listener, none of these
                    // callbacks finishes the activity.
                    public final void onAdClosed() {
                        super.onAdClosed();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    public final void onAdOpened() {
                        super.onAdOpened();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // The error code i is passed to the base class and otherwise ignored.
                    public final void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    public final void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
                // Loading is requested only when interstitialAd.getAdUnitId() returns a non-empty
                // string. Otherwise no callback runs, and only the timer removes the overlay.
                if (!interstitialAd.getAdUnitId().equals("")) {
                    interstitialAd.loadAd(adRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All three banners use the same banner unit id and AdSize.BANNER, and each is added
            // to its own RelativeLayout slot from the layout.
            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout rel_impression_add1 = findViewById(R.id.rel_impression_add1);
            rel_impression_add1.addView(topAdView);
            // This AdRequest is separate from the one inside the try block, which is out of scope
            // here. One request object is reused for all three loads.
            AdRequest adRequest = new AdRequest.Builder().build();

            middleAdView = new AdView(InstallDisplayActivity.this);
            middleAdView.setAdSize(AdSize.BANNER);
            middleAdView.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout rel_impression_add2 = findViewById(R.id.rel_impression_add2);
            rel_impression_add2.addView(middleAdView);

            bottomAdView = new AdView(InstallDisplayActivity.this);
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdView.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout rel_impression_add3 = findViewById(R.id.rel_impression_add3);
            rel_impression_add3.addView(bottomAdView);

            // Loading starts only after all three views have been attached to their containers.
            topAdView.loadAd(adRequest);
            middleAdView.loadAd(adRequest);
            bottomAdView.loadAd(adRequest);
        } else {
            // On the offline path no overlay, timer or ads are created, and only the no-connection
            // notice is shown.
            NetworkUtils.showNoConnection(InstallDisplayActivity.this);
        }

        // The action is the package name plus ".BroadcastReceiver", so the receiver matches only
        // intents that carry exactly that action.
        IntentFilter filter = new IntentFilter(getPackageName() + ".BroadcastReceiver");
        packageReceiver = new PackageChangeReceiver();
        // Unregistered in onDestroy, or earlier by the back-press callbacks onAdClosed and
        // onAdFailedToLoad, which then clear packageReceiver.
        registerReceiver(packageReceiver, filter);

    }

    @Override
    protected void onPause() {
        // Adds nothing beyond the superclass behaviour.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where a back-press ad callback has already unregistered
        // the receiver and cleared the field.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    protected void onRestart() {
        // Runs each time the activity comes back from the stopped state. With a call flag of "2"
        // nothing happens.
        super.onRestart();
        if (!mApp.getCallFlag().equals("2")) {
            // These three locals are always null. They are only logged, and packageName_f is also
            // passed as the package argument below.
            String success_view_f = null;
            String packageName_f = null;
            String wifi_status_f = null;
            Log.w("msg", "AsyncCall_Task_P() - wallet_uid 0: " + mApp.getUserId());
            Log.w("msg", "AsyncCall_Task_P() - sucess_view 0: " + success_view_f);
            Log.w("msg", "AsyncCall_Task_P() - wifi_status 0: " + wifi_status_f);
            Log.w("msg", "AsyncCall_Task_P() - packageName 0: " + packageName_f);

            // Posts the user id, "0", a null package name and "Invalid" as the four arguments of
            // saveInstallData.
            Call<ResponseBody> call = apiService.saveInstallData(mApp.getUserId(), "0", packageName_f, "Invalid");
            // enqueue performs the request in the background, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which is what lets these callbacks
            // update views and show dialogs.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx response is only logged, with no dialog, ad or toast.
                    if (response.isSuccessful()) {
                        try {
                            // string() consumes the body, so it is read once into this local and
                            // parsed from there.
                            String body = response.body().string();
                            JSONObject obj = new JSONObject(body);
                            System.out.println(body);
                            // getString throws JSONException when status is missing, which jumps
                            // to the catch below and skips every branch.
                            String status = obj.getString("status");
                            // For {"status":"success","message":"Done","balance":"12"},
                            // AppData.message becomes "Done", SessionData.balance and mApp's
                            // balance become "12", and the title shows "Done". If balance is
                            // missing, message is already stored but the rest is skipped by the
                            // JSONException.
                            if (status.equals("success")) {
                                AppData.message = obj.getString("message");
                                SessionData.balance = obj.getString("balance");
                                Log.w("msg", "saveClickData() - New balance :- " + SessionData.balance);
                                mApp.setBalance(SessionData.balance);
                                titleView.setText(AppData.message);
                                Toast.makeText(InstallDisplayActivity.this, AppData.message, Toast.LENGTH_SHORT).show();
                                // A second, local overlay with the same style as the one in
                                // onCreate hides the screen until this interstitial shows or
                                // fails.
                                final Dialog dialog = new Dialog(InstallDisplayActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_progress_dialog);
                                dialog.setCancelable(false);
                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                dialog.show();
                                try {
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    final InterstitialAd interstitialAd = new InterstitialAd(InstallDisplayActivity.this);
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public final void onAdLoaded() {
                                            // Unlike the onCreate listener, there is no
                                            // progressDismissEnabled check here, so a loaded ad
                                            // always shows.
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
                                            // finish is requested before MainActivity starts.
                                            // CLEAR_TOP brings an existing MainActivity forward
                                            // and removes activities above it, and NEW_TASK is
                                            // combined with it. setScreenState(2) is called after
                                            // the navigation is requested.
                                            InstallDisplayActivity.this.finish();
                                            InstallDisplayActivity.this.startActivity(new Intent(InstallDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                            InstallDisplayActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                            mApp.setScreenState(2);
                                        }

                                        @Override
                                        public final void onAdOpened() {
                                            super.onAdOpened();
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public final void onAdFailedToLoad(int i) {
                                            // A load failure still navigates, so the user leaves
                                            // this screen whether or not the ad loads.
                                            super.onAdFailedToLoad(i);
                                            Log.w("full", "Admob - onAdFailedToLoad()");
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // On onAdFailedToLoad the user is sent back to
                                            // MainActivity the same way as in onAdClosed, so the
                                            // screen is left whether or not the ad played.
                                            InstallDisplayActivity.this.finish();
                                            InstallDisplayActivity.this.startActivity(new Intent(InstallDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                            InstallDisplayActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                            mApp.setScreenState(2);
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

                            } else if (status.equals("session_expired")) {
                                // The dialog is not cancelable, so the back key cannot close it,
                                // and BounceView attaches its animation before show is called.
                                String msg = obj.getString("message");
                                sessionDialog = new SessionExpiredDialog(InstallDisplayActivity.this, msg);
                                sessionDialog.setCancelable(false);
                                BounceView.addAnimTo(sessionDialog);
                                sessionDialog.show();

                            } else {

                                final Dialog dialog = new Dialog(InstallDisplayActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_progress_dialog);
                                dialog.setCancelable(false);
                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                dialog.show();
                                try {
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    final InterstitialAd interstitialAd = new InterstitialAd(InstallDisplayActivity.this);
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
                                            // obj is captured by the listener and read again here.
                                            // If the message key is missing, message stays null
                                            // and that null is what gets passed to makeText.
                                            String message = null;
                                            try {
                                                message = obj.getString("message");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(InstallDisplayActivity.this, message, Toast.LENGTH_SHORT).show();

                                        }

                                        @Override
                                        public final void onAdOpened() {
                                            super.onAdOpened();
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public final void onAdFailedToLoad(int i) {
                                            // This mirrors onAdClosed, so the message is toasted
                                            // even when no ad was shown.
                                            super.onAdFailedToLoad(i);
                                            Log.w("full", "Admob - onAdFailedToLoad()");
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            String message = null;
                                            try {
                                                message = obj.getString("message");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(InstallDisplayActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public final void onAdLeftApplication() {
                                            // Leaving the app neither toasts nor navigates.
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

                            }

                        } catch (JSONException e) {
                            // A JSON parse error or a missing key is only printed, and the screen
                            // stays as it is.
                            e.printStackTrace();
                        } catch (IOException e) {
                            // An IOException while reading the body is likewise only printed.
                            e.printStackTrace();
                        }
                    } else {
                        Log.w("msg", "saveClickData Resp FAIL ");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure is only logged, and no retry is made.
                    Log.e("msg", "onFailure: ERROR > " + t.toString());
                }
            });
            // These flags are set as soon as the request is enqueued, before any response arrives,
            // so they change even when the request later fails. Because "1" is not "2", each later
            // restart posts again unless the flag becomes "2" in between.
            mApp.setCallFlag("1");
            mApp.setViewFlag("1");
        }

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called. The activity is left only from the callbacks
        // onAdClosed or onAdFailedToLoad below, which finish it and start MainActivity.
        final Dialog dialog = new Dialog(InstallDisplayActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // While this non-cancelable overlay is up, the dialog handles further back presses and
        // ignores them, so extra presses do not reach onBackPressed.
        dialog.show();
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // A new interstitial is built for each back press, and none is reused from onCreate.
            final InterstitialAd interstitialAd = new InterstitialAd(InstallDisplayActivity.this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public final void onAdLoaded() {
                    // The overlay is dismissed only after show is called, so the screen stays
                    // covered until the ad appears.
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
                    // The receiver is unregistered and the field cleared before finish, so
                    // onDestroy later finds null and does not unregister it again.
                    if (packageReceiver != null) {
                        unregisterReceiver(packageReceiver);
                        packageReceiver = null;
                    }
                    // The navigation matches the onRestart success listener: finish, start
                    // MainActivity with CLEAR_TOP and NEW_TASK, apply the slide animations, then
                    // record screen state 2.
                    InstallDisplayActivity.this.finish();
                    InstallDisplayActivity.this.startActivity(new Intent(InstallDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    InstallDisplayActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    mApp.setScreenState(2);
                }

                @Override
                public final void onAdOpened() {
                    super.onAdOpened();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public final void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.w("full", "Admob - onAdFailedToLoad()");
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // This is the same cleanup as onAdClosed, so back press still leaves the
                    // screen when the ad cannot load.
                    if (packageReceiver != null) {
                        unregisterReceiver(packageReceiver);
                        packageReceiver = null;
                    }
                    InstallDisplayActivity.this.finish();
                    InstallDisplayActivity.this.startActivity(new Intent(InstallDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    InstallDisplayActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    mApp.setScreenState(2);
                }

                @Override
                public final void onAdLeftApplication() {
                    // Leaving the app only clears the overlay, and the activity stays until the ad
                    // closes.
                    super.onAdLeftApplication();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            });
            interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
            // As in the other two places, loading is skipped when the unit id is empty, and then
            // none of the callbacks above runs.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
