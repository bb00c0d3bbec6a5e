/*
 * Shows a dashboard of four task tiles and drives a rewarded video ad, reporting each view to the
 * backend. onCreateView binds the counter views, fetches click configs through DashboardCallback
 * when online, loads an interstitial, and takes the shared rewarded-video instance with this
 * fragment as its listener. Each report sets rewardFlag and wifiStatus just before saveVideoTask
 * or saveClickData sends them, so those fields are state shared between the callbacks and the API
 * call. rewardPending links onRewarded and onResume to the next onRewardedVideoAdClosed, so one
 * view is not reported twice. rewardAd is static and must be set in onCreateView before onResume,
 * onPause or onDestroy use it.
 */
package com.ralmeno.careinsurance.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.activitys.MyTaskFragment;
import com.ralmeno.careinsurance.adapters.TaskAdapter;
import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.mApp;

import java.util.ArrayList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.InterstitialAd;

public final class ImpressionFragment
        extends Fragment
        implements RewardedVideoAdListener
{
    /**
     * Sent with every save call. Each reporting path recomputes it from WifiManager just before
     * use, so a request does not reuse the value from an earlier report.
     */
    private String wifiStatus;
    /**
     * "1" for a credited view (onRewarded, or a pending reward found in onResume) and "0" for a
     * video closed without a reward.
     */
    private String rewardFlag;
    private BaseApiService apiService;
    private View rootView;
    InterstitialAd interstitialAd;
    /**
     * Replaced by a new full-screen dialog on each report. A Handler task holding this fragment is
     * posted 3000 ms after it is shown.
     */
    Dialog progressDialog;
    TextView tvImpressionTotal;
    TextView tvImpressionSuccess;
    TextView tvImpressionFail;
    TextView tvVideoTotal;
    TextView tvVideoSuccess;
    TextView tvVideoFail;
    TextView tvInstallTotal;
    TextView tvInstallSuccess;
    TextView tvInstallFail;
    TextView tvClickTotal;
    TextView tvClickSuccess;
    TextView tvClickFail;
    RecyclerView taskRecyclerView;
    TaskAdapter taskAdapter;
    SessionExpiredDialog loadingDialog;
    /**
     * Static, so all instances share one ad object. Each onCreateView replaces it and makes the
     * newest fragment its listener.
     */
    static RewardedVideoAd rewardAd;
    /**
     * Set to 1 by onRewarded or by onResume. The next onRewardedVideoAdClosed clears it and, seeing
     * 1, skips reporting an incomplete view.
     */
    private int rewardPending = 0;

    ArrayList<String> impressionList, videoList, installList, clickList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.fragment_impression, container, false);
        this.apiService = ApiUtils.getApiService();
        mApp.setPageIndex(0);
        this.tvImpressionTotal = this.rootView.findViewById(R.id.tvImpressionTotal);
        this.tvImpressionSuccess = this.rootView.findViewById(R.id.tvImpressionSuccess);
        this.tvImpressionFail = this.rootView.findViewById(R.id.tvImpressionFail);
        this.tvVideoTotal = this.rootView.findViewById(R.id.tvVideoTotal);
        this.tvVideoSuccess = this.rootView.findViewById(R.id.tvVideoSuccess);
        this.tvVideoFail = this.rootView.findViewById(R.id.tvVideoFail);
        this.tvInstallTotal = this.rootView.findViewById(R.id.tvInstallTotal);
        this.tvInstallSuccess = this.rootView.findViewById(R.id.tvInstallSuccess);
        this.tvInstallFail = this.rootView.findViewById(R.id.tvInstallFail);
        this.tvClickTotal = this.rootView.findViewById(R.id.tvClickTotal);
        this.tvClickSuccess = this.rootView.findViewById(R.id.tvClickSuccess);
        this.tvClickFail = this.rootView.findViewById(R.id.tvClickFail);


        // taskRecyclerView is found only in the online branch, so offline it stays null and no
        // config request is sent.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.taskRecyclerView = this.rootView.findViewById(R.id.rcMyTask);
            this.apiService.getClickConfigs(mApp.getUserId()).enqueue(new DashboardCallback(this));
        } else {
            NetworkUtils.showNoConnection(getActivity());
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd = new InterstitialAd(getActivity());
        this.interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
        this.interstitialAd.loadAd(adRequest);

        FragmentActivity activity = getActivity();
        rewardAd = MobileAds.getRewardedVideoAdInstance(activity);
        // The listener is set before loadRewardAd, so callbacks from the first request already
        // reach this fragment.
        rewardAd.setRewardedVideoAdListener(this);
        loadRewardAd();

        this.rootView.findViewById(R.id.llImpressions).setOnClickListener(new ImpressionOpenListener(this));
        this.rootView.findViewById(R.id.llVideo).setOnClickListener(new NetworkCheckClickListener(this));
        this.rootView.findViewById(R.id.llInstall).setOnClickListener(new InstallOpenListener(this));
        this.rootView.findViewById(R.id.llClick).setOnClickListener(new AdClickListener(this));


        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        Log.w("msg", "onDestroyView()");
    }
    /**
     * Relies on rewardAd already being set in onCreateView. onRewardedVideoAdClosed calls it again
     * after every close.
     */
    private static void loadRewardAd() {
        rewardAd.loadAd(AdUnitIds.videoAdId,
                new AdRequest.Builder().build());
        rewardAd.show();
    }
    @Override
    public final void onResume() {
        super.onResume();
        rewardAd.resume(getActivity());
        // MyTaskFragment.balanceText is a static view refreshed from mApp on every resume, so it
        // must already exist when this fragment resumes.
        MyTaskFragment.balanceText.setText(mApp.getBalance());
        // "111aaa" marks a reward still to report, and both branches reset the status to "111".
        // Example: "111aaa" leads to one saveClickData call with rewardFlag "1", and the next
        // onResume sees "111" and only rewrites it. getRewardStatus must not return null.
        if(mApp.getRewardStatus().equals("111aaa")) {
            mApp.setRewardStatus("111");
            Log.w("msg", "REWARD");
            // Makes the next onRewardedVideoAdClosed skip the incomplete-view report, since this
            // view is already credited.
            rewardPending = 1;
            rewardFlag = "1";
            // "0" when Wi-Fi is on, "1" otherwise
            final WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiStatus = "0";
            } else {
                wifiStatus = "1";
            }
            Log.w("msg", "MY Reward!!!");
            // Unlike onRewarded, this path posts to saveClickData with no network check or
            // progress dialog. SaveClickCallback receives the reply.
            apiService.saveClickData(mApp.getUserId(),rewardFlag,wifiStatus).enqueue(new SaveClickCallback(this));
        }else {
            mApp.setRewardStatus("111");
        }
        Log.w("msg", "onResume() Impression Frag");
    }

    @Override
    public final void onPause() {
        super.onPause();
        rewardAd.pause(getActivity());
        Log.w("msg", "onPause()");
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.w("msg", "onStop()");
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.w("msg", "onStart() - " + mApp.getRewardStatus());
        Log.w("msg", "onStart()");
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        rewardAd.destroy(getActivity());
        Log.w("msg", "onDestroy()");
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Log.w("msg", "onDetach()");
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.w("msg", "onAttach()");
    }

    @Override
    public final void onRewarded(RewardItem reward) {

        Log.w("msg", "REWARD");
        // Set before anything that can throw, so the following onRewardedVideoAdClosed still sees
        // the reward even if the post fails.
        rewardPending = 1;
        Log.w("msg", "MY Reward!!!");
        rewardFlag = "1";

        final WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiStatus = "0";
        } else {
            wifiStatus = "1";
        }


        // The outer try turns any failure while building the dialog or checking the network into a
        // log line, so the reward callback returns normally.
        try {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Full-screen and non-cancellable, with a transparent window background, so only
                // the custom_progress_dialog layout shows and back cannot close it.
                progressDialog = new Dialog(getActivity(),
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.setCancelable(false);
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                progressDialog.show();

                // Runs on the Looper of the thread that created this Handler, 3000 ms from now,
                // whether or not the save has finished.
                new Handler().postDelayed(new ProgressDismissTaskA(this), 3000);
                try {
                    // A failure from saveVideoTask is only printed, so the task posted for 3000 ms
                    // still runs.
                    saveVideoTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Offline, nothing is saved and rewardPending stays 1, so the next close still
                // skips the incomplete-view report.
                NetworkUtils.showNoConnection(getActivity());
            }
        }catch (Exception e){
            Log.w("msg","Problem Occured !!");
        }

    }

    // Ad closed: without a reward callback first, the view is reported as incomplete
    @Override
    public final void onRewardedVideoAdClosed() {
        // Trace: onRewarded sets rewardPending to 1, then the close sees 1, resets it to 0 and
        // reports nothing. A close with no reward sees 0 and reports rewardFlag "0".
        if (rewardPending == 1) {
            rewardPending = 0;
        }
        else {
            Log.w("msg", "Not Watch Full adds!");
            rewardFlag = "0";
            final WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiStatus = "0";
            } else {
                wifiStatus = "1";
            }
            try {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    progressDialog = new Dialog(getActivity(),
                            android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.custom_progress_dialog);
                    progressDialog.setCancelable(false);
                    if (progressDialog.getWindow() != null) {
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    progressDialog.show();

                    new Handler().postDelayed(new ProgressDismissTaskB(this), 3000);
                    try {
                        saveVideoTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    NetworkUtils.showNoConnection(getActivity());
                }
            }catch (Exception e){
                Log.w("msg","Problem Occured !!");
            }
        }
        // Runs after both branches, so a new ad is requested after every close.
        loadRewardAd();
    }

    @Override
    public final void onRewardedVideoAdLoaded() {}

    @Override
    public final void onRewardedVideoAdOpened() {
    }

    @Override
    public final void onRewardedVideoStarted() {
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {}

    /**
     * Load failures are ignored. loadRewardAd runs again only from onCreateView or after a close.
     */
    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {}

    /**
     * Reads rewardFlag and wifiStatus at call time, so callers set both first. WalletInfoCallback
     * receives the reply.
     */
    private void saveVideoTask() {
        this.apiService.saveVideoTaskdata(mApp.getUserId(),rewardFlag,wifiStatus).enqueue(new WalletInfoCallback(this));
    }
}
