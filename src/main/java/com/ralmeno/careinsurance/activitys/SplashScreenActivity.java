/*
 * Shows the splash screen with a spinning image while it picks the next screen, and loads session
 * settings for a logged-in user. onCreate checks the network first: offline shows the
 * no-connection notice, logged out goes to LoginActivity after 3 seconds, and logged in sends one
 * menu request. On a "success" reply the request's values are stored into mApp, AdUnitIds,
 * AdConfig and SocialLinks, then the server version code is compared with the installed one. The
 * status "update" shows a blocking update dialog, and "session_expired" shows
 * SessionExpiredDialog. onResume repeats the network check each time the screen comes back.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import hari.bounceview.BounceView;

import okhttp3.ResponseBody;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.AdConfig;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.SocialLinks;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Every path out of this screen either starts another activity and calls finish, or leaves the
 * user on a dialog; failed or unknown replies only log, so the splash stays shown.
 */
public class SplashScreenActivity extends AppCompatActivity {

    private BaseApiService apiService;
    SessionExpiredDialog sessionDialog;
    /**
     * Each ad list is filled from the matching JSON array of the menu reply; the array fields keep
     * the last parsed arrays.
     */
    ArrayList<String> bannerAds;
    JSONArray bannerArray;
    ArrayList<String> interstitialAds;
    JSONArray interstitialArray;
    ArrayList<String> videoAds;
    JSONArray videoArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Created before the request is sent, so the callback can add to them without a null
        // check.
        bannerAds = new ArrayList<>();
        interstitialAds = new ArrayList<>();
        videoAds = new ArrayList<>();

        // Resets the counter held by mApp to zero on every launch of this screen.
        mApp.setCounter(0);

        // Turns the image a full circle around its own centre every 5000 ms, repeating until the
        // activity goes away.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate.setDuration(5000);
        rotate.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.ivRotate).startAnimation(rotate);

        apiService = ApiUtils.getApiService();

        // Without a connection no request is sent and no navigation is scheduled; the user stays
        // on the splash screen with the no-connection notice.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (mApp.isLoggedIn()) {
                // The request sends the stored user id and the installed version code, and the
                // reply is read as raw text and parsed by hand.
                apiService.menuRequest(mApp.getUserId(), NetworkUtils.getVersionCode(getApplicationContext())).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // A body can be read only once, so it is kept in a string for both
                                // parsing and printing; reading it may throw the IOException
                                // caught below.
                                String body = response.body().string();
                                JSONObject jsonResponse = new JSONObject(body);
                                System.out.println(body);
                                // JSONObject.getString throws JSONException when a key is missing,
                                // so a reply without any key read in this branch stops the rest of
                                // it and leaves the user on the splash screen.
                                if (jsonResponse.getString("status").equals("success")) {
                                    jsonResponse.getString("message");
                                    mApp.setBalance(jsonResponse.getString("balance"));
                                    bannerArray = jsonResponse.getJSONArray("banner");
                                    // Each entry is added and the list reshuffled, then bannerAdId
                                    // is overwritten, so after the loop it holds the last array
                                    // entry trimmed. With ["a", "b "] the list holds both in
                                    // random order and bannerAdId is "b".
                                    for (int i = 0; i < bannerArray.length(); i++) {
                                        Log.w("ads", "Banner AdsList" + i + " :- " + bannerArray.getString(i));

                                        // Pass Banner list to store.
                                        bannerAds.add(bannerArray.getString(i));
                                        Collections.shuffle(bannerAds);
                                        AdUnitIds.bannerAdId = bannerArray.getString(i).trim();
                                    }

                                    // Same pattern as the banner loop: interstitialAdId ends as
                                    // the last "full" entry trimmed, and an empty array leaves it
                                    // unchanged.
                                    interstitialArray = jsonResponse.getJSONArray("full");
                                    for (int i = 0; i < interstitialArray.length(); i++) {
                                        Log.w("ads", "Interstitial AdsList " + i + " :- " + interstitialArray.getString(i));

                                        // Pass Interstitial list to store.
                                        interstitialAds.add(interstitialArray.getString(i));
                                        Collections.shuffle(interstitialAds);
                                        AdUnitIds.interstitialAdId = interstitialArray.getString(i).trim();
                                    }

                                    // videoAdId ends as the last "video" entry trimmed; the list
                                    // keeps every entry in shuffled order.
                                    videoArray = jsonResponse.getJSONArray("video");
                                    for (int i = 0; i < videoArray.length(); i++) {
                                        Log.w("ads", "rewarded_video AdsList " + i + " :- " + videoArray.getString(i));

                                        // Pass Video list to store.
                                        videoAds.add(videoArray.getString(i));
                                        Collections.shuffle(videoAds);
                                        AdUnitIds.videoAdId = videoArray.getString(i).trim();
                                    }

                                    // These static fields are overwritten on every successful
                                    // reply, so readers see whatever the latest splash request
                                    // returned.
                                    SocialLinks.facebookUrl = jsonResponse.getString("facebook");
                                    SocialLinks.youtubeUrl = jsonResponse.getString("youtube");

                                    jsonResponse.getString("static_message");
                                    mApp.setStaticMessage(jsonResponse.getString("static_message"));

                                    // The join description, link and logo are kept in mApp so
                                    // later screens such as StartActivity can read them.
                                    JSONObject joinAppDetailsObject = jsonResponse.getJSONObject("join_app");
                                    String desc = joinAppDetailsObject.getString("join_description");
                                    String link = joinAppDetailsObject.getString("join_link");
                                    String logo = joinAppDetailsObject.getString("join_logo");

                                    // Join info pass to mApp
                                    mApp.setJoinDescription(desc);
                                    mApp.setJoinLink(link);
                                    mApp.setJoinLogo(logo);

                                    Log.w("msg", "join_description :- " + desc);
                                    Log.w("msg", "join_link :- " + link);
                                    Log.w("msg", "join_logo :- " + logo);

                                    // The three Facebook ad unit ids are stored as sent, without
                                    // trimming, unlike the ids in the lists above.
                                    JSONObject facebookObject = jsonResponse.getJSONObject("facebook_ad");
                                    String bannerAdUnit = facebookObject.getString("facebook_Banner");
                                    String interesttialAdUnit = facebookObject.getString("facebook_interestitial");
                                    String nativeAdUnit = facebookObject.getString("facebook_Native");

                                    // Store the Facebook ad unit ids in static fields.
                                    AdConfig.facebookBannerId = bannerAdUnit;
                                    AdConfig.facebookInterstitialId = interesttialAdUnit;
                                    AdConfig.facebookNativeId = nativeAdUnit;

                                    Log.w("msg", "facebook_Banner :- " + bannerAdUnit);
                                    Log.w("msg", "facebook_interestitial :- " + interesttialAdUnit);
                                    Log.w("msg", "facebook_Native :- " + nativeAdUnit);


                                    // package_name is used as the URI opened by the Install
                                    // button, and both version strings are trimmed before the
                                    // comparison.
                                    final String packageName = jsonResponse.getString("package_name");
                                    final String Version = jsonResponse.getString("version_code");
                                    String str_version = Version.trim();
                                    String currentVersioncode = NetworkUtils.getVersionCode(getApplicationContext()).trim();
                                    // The comparison is plain text, so any difference opens the
                                    // update dialog, whether the server value is higher or lower.
                                    // For example, "12 " against "12" matches after trimming and
                                    // leads on to StartActivity.
                                    if (!str_version.equals(currentVersioncode)) {
                                        new AlertDialog.Builder(SplashScreenActivity.this)
                                                .setIcon(R.drawable.ic_update)
                                                .setTitle("Update")
                                                .setMessage("Update Your Application")
                                                .setPositiveButton("Install", new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Opens the URI in a separate task with no history
                                                        // entry.
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                                        try {
                                                            startActivity(intent);
                                                        } catch (ActivityNotFoundException e) {
                                                            // If no activity accepts the intent with those
                                                            // flags, the same URI is opened again without them.
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                                                        }
                                                    }
                                                })
                                                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {

                                                    // Exit closes only this screen; the activity started
                                                    // from the dialog is not affected.
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }

                                                })
                                                .show();
                                    } else {
                                        // A match waits 3000 ms so the splash stays on screen,
                                        // then opens StartActivity with NEW_TASK and CLEAR_TOP and
                                        // finishes this activity so Back cannot return to it.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(new Intent(SplashScreenActivity.this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                finish();
                                            }
                                        }, 3000);
                                    }

                                } else if (jsonResponse.getString("status").equals("update")) {
                                    // Unlike the dialog in the success branch, this one cannot be
                                    // dismissed with Back or an outside tap, so the user must
                                    // choose Install or Exit.
                                    final String updateUrl = jsonResponse.getString("package_name");
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SplashScreenActivity.this);
                                    AlertDialog alertDialog = builder1.setIcon(R.drawable.ic_update)
                                            .setTitle("Update")
                                            .setCancelable(false)
                                            .setMessage("Update Your Application")
                                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                                    try {
                                                        startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                                                    }
                                                }
                                            })
                                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }

                                            })
                                            .show();
                                } else if (jsonResponse.getString("status").equals("session_expired")) {
                                    // The server message is shown in a dialog that cannot be
                                    // cancelled, with a bounce animation added before show is
                                    // called.
                                    String msg = jsonResponse.getString("message");
                                    sessionDialog = new SessionExpiredDialog(SplashScreenActivity.this, msg);
                                    sessionDialog.setCancelable(false);
                                    BounceView.addAnimTo(sessionDialog);
                                    sessionDialog.show();
                                } else {
                                    // Any other status is only logged; no navigation happens, so
                                    // the app stays on the splash screen.
                                    String str_message = jsonResponse.getString("message");
                                    Log.w("msg", "Splash Menu Resp FAIL 1 :- " + str_message);
                                }
                            } catch (JSONException jse) {
                                // JSON errors, from a body that is not JSON or from a missing key,
                                // are printed and the user stays on the splash screen.
                                jse.printStackTrace();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // HTTP responses that are not 2xx only log, with no retry or
                            // navigation.
                            Log.w("msg", "Splash Menu Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network or conversion failures are logged only, so the splash screen
                        // stays visible with no retry.
                        Log.e("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
            } else {
                // Users who are not logged in skip the request and go to LoginActivity after the
                // same 3000 ms delay, and this screen is finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }, 3000);
            }
        } else {
            NetworkUtils.showNoConnection(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, including right after onCreate, so an offline launch
        // calls showNoConnection both here and in onCreate.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.showNoConnection(this);
        }
    }
}
