/*
 * Runs a spin-the-wheel reward game. onCreate fetches prize labels from the server, falling back
 * to a bundled JSON asset when the request fails. The labels are shuffled into spinData, and
 * buildWheelItems turns the first ten into wheel segments. A tap on the play button spins the
 * wheel while energy remains; when it stops, the selected label is posted as a spin impression,
 * the returned balance is shown and one energy point is taken off. At zero energy the button opens
 * a rewarded-video dialog instead, and an earned reward resets energy to ten. Banner, interstitial
 * and rewarded ads load alongside, and the spinning and exitPending flags gate the back button.
 */
package com.ralmeno.careinsurance.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.AppData;
import com.ralmeno.careinsurance.utils.FontSpan;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionData;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import hari.bounceview.BounceView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;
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
 * Acts as its own play-button click listener and as the rewarded video listener, so both taps and
 * rewarded-ad lifecycle events arrive on this activity.
 */
public class SpinGameActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener
{
    /**
     * Wheel segments in display order, filled by buildWheelItems and read by the stop listener to
     * find the label of the segment that won.
     */
    List<LuckyItem> wheelItems;
    private LuckyWheelView wheelView;
    private ImageView playButton;
    private TextView labelView;
    private Handler handler;
    private InterstitialAd interstitialAd;
    /**
     * exitPending records that one back press has already shown the exit hint, so the next press
     * leaves the screen.
     */
    boolean exitPending, rewardPending;
    /**
     * progressDialog covers the screen while the interstitial loads and loadingDialog while a spin
     * impression is sent; each is also taken down by a three-second delayed runnable.
     */
    Dialog progressDialog, loadingDialog;
    /**
     * True from the moment a spin starts until the stop listener runs; while set, onBackPressed
     * refuses to leave.
     */
    boolean spinning = false;
    BaseApiService apiService;
    /**
     * Prize labels as strings from the server or the bundled asset, reshuffled after each
     * addition; buildWheelItems reads its first ten.
     */
    ArrayList<String> spinData;
    JSONArray contentArray;
    TextView energyView,balanceView;
    String energyText;
    /**
     * Energy is kept as text in mApp and in energyView; energyLevel only holds the parsed number
     * while it is being decremented.
     */
    int energyLevel;
    SessionExpiredDialog sessionDialog;

    RewardedVideoAd rewardAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_game);

        apiService = ApiUtils.getApiService();
        spinData = new ArrayList<>();

        balanceView=findViewById(R.id.tvBalance);
        // Shows the stored balance until a spin impression response replaces it.
        balanceView.setText(mApp.getBalance());

        // load spin point list from server
        if (NetworkUtils.isNetworkAvailable(SpinGameActivity.this)) {
            loadSpinPoints();
        } else {
            loadSpinPoints();
            NetworkUtils.showNoConnection(SpinGameActivity.this);
        }


        // The banner and the self-showing interstitial are requested only when a network is
        // available.
        if (NetworkUtils.isNetworkAvailable(SpinGameActivity.this)) {
            loadInterstitial();

            RelativeLayout adView_View = findViewById(R.id.adView_View);
            AdView adView1 = new AdView(getApplicationContext());
            adView1.setAdSize(AdSize.BANNER);
            adView1.setAdUnitId(AdUnitIds.bannerAdId);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Registers a test device with the request, so ads served to that device are test ads.
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adView1.loadAd(adRequestBuilder.build());
            adView_View.addView(adView1);



        }

        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);


        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);

        // The rewarded video instance reports back through the listener methods at the end of this
        // class.
        rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardAd.setRewardedVideoAdListener(this);
        loadRewardedAd();

        labelView =findViewById(R.id.tvSpinLable);
        energyView=findViewById(R.id.tvSpinEnergy);
        // When mApp holds no energy value, "10" is stored first, so a first run starts with ten
        // spins.
        if(mApp.getEnergy()!="")
        {
            // The leading spaces are for display only; the stop listener trims them before
            // parsing.
            energyView.setText("  " + mApp.getEnergy());
        }
        else
        {
            mApp.setEnergy("10");
            energyView.setText("  " + mApp.getEnergy());
        }

        exitPending = false;
        // Bound to the main looper; it runs the SpinStopTask that onBackPressed posts with a
        // delay.
        handler = new Handler(getMainLooper());

        // set spin label font
        SpannableString ss2=  new SpannableString("Spin Game");
        ss2.setSpan(new FontSpan(this,"roboto_medium.ttf"), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelView.setText(ss2);


        wheelItems = new ArrayList<>();

        wheelView = findViewById(R.id.luckyWheel);
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        // The wheel gets the still-empty list here; buildWheelItems fills it and passes it again
        // once labels arrive.
        wheelView.setData(wheelItems);
        // Number of full turns for each spin, picked once per screen as 15 to 24.
        wheelView.setRound(new Random().nextInt(10) + 15);

        // Runs when a spin stops. Index 0 maps to wheelItems[0], and any other index n maps to
        // wheelItems[n-1]; for example, index 3 sends the label of the third segment.
        wheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {

                Log.w("msg","apiCall index :-"+index);
                if (index==0)
                {


                    sendSpinImpression(wheelItems.get(index).topText );
                    Log.w("msg","apiCall index 0 :-"+wheelItems.get(index).topText);

                    // Energy is read back from the view: "  10" trims to 10, is decremented to 9,
                    // then stored and shown as "   9".
                    energyLevel = Integer.parseInt(energyView.getText().toString().trim());
                    energyLevel = energyLevel-1;
                    energyText =Integer.toString(energyLevel);
                    mApp.setEnergy( "   "+energyText);
                    energyView.setText(mApp.getEnergy());
                    // Clearing the flag lets the back button leave the screen again.
                    spinning=false;


                }

                else
                {
                    sendSpinImpression(wheelItems.get(index-1).topText);
                    Log.w("msg","apiCall index (1+) :-"+wheelItems.get(index-1).topText);
                    energyLevel = Integer.parseInt(energyView.getText().toString().trim());
                    energyLevel = energyLevel-1;
                    energyText =Integer.toString(energyLevel);
                    mApp.setEnergy( "   "+energyText);
                    spinning=false;
                    energyView.setText(mApp.getEnergy());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The stored energy, trimmed, must be exactly "0" before a tap offers a rewarded video
        // instead of a spin.
        if (v.getId() == R.id.btn_play) {
            Log.w("msg", "============= :- "+mApp.getEnergy().trim().equals("0"));

            if (mApp.getEnergy().trim().equals("0"))
            {
                Log.w("msg", "Enery Level : " + mApp.getEnergy());
                // The activity is passed as both arguments; the reward itself comes back through
                // onRewarded.
                RewardedVideoDialog rewardDialog = new RewardedVideoDialog(SpinGameActivity.this, SpinGameActivity.this);
                rewardDialog.show();
            }
            else if (!wheelItems.isEmpty())
            {
                //Rotating wheel randomly
                NetworkUtils.playSound(SpinGameActivity.this, R.raw.ladup);
                // nextInt(size - 1) draws from 0 to size-2; with ten segments the target index is
                // 0 through 8.
                int index = new Random().nextInt(wheelItems.size() - 1);
                wheelView.startLuckyWheelWithTargetIndex(index);
                // Set right after the spin starts and cleared by the stop listener when the wheel
                // halts.
                spinning = true;

            }

        }
    }


    /**
     * Fallback source of prize labels: reads the whole bundled asset, parses it the same way as
     * the server reply, then builds the wheel.
     */
    public void loadCoinList() {

        String json = null;
        try {
            InputStream is = getAssets().open("json/spin_coin_list.json");
            // available() is taken as the full file length, so the buffer is sized to it and
            // filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject(json);
            System.out.println(json);

            String status = obj.getString("status");
            // Only a "success" status fills spinData; any other status leaves the wheel empty.
            if (status.equals("success")) {
                final String shared_message = obj.getString("message");
                Log.w("msg", "shareResp() - share_message :- " + shared_message);
                contentArray = obj.getJSONArray("content");

                for (int i = 0; i < contentArray.length(); i++) {
                    Log.w("msg", "Scratch Data :- " + contentArray.getString(i));
                    spinData.add(contentArray.getString(i));
                    // Shuffling after every add still leaves the final list in random order; the
                    // first ten entries after the last shuffle become segments.
                    Collections.shuffle(spinData);

                }
                buildWheelItems();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    private void loadSpinPoints() {

        // Asynchronous: Retrofit delivers these callbacks on the main thread, so the wheel and
        // dialogs are updated directly inside them.
        apiService.getSpinPointList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        String body = response.body().string();
                        JSONObject obj = new JSONObject(body);
                        System.out.println(body);

                        String status = obj.getString("status");
                        // A successful reply is handled exactly like the asset in loadCoinList:
                        // labels are collected, shuffled and built into the wheel.
                        if (status.equals("success")) {
                            final String shared_message = obj.getString("message");
                            Log.w("msg", "shareResp() - share_message :- " + shared_message);
                           contentArray = obj.getJSONArray("content");

                            for (int i = 0; i < contentArray.length(); i++) {
                                Log.w("msg", "Scratch Data :- " + contentArray.getString(i));
                                spinData.add(contentArray.getString(i));
                                Collections.shuffle(spinData);

                            }
                              buildWheelItems();

                        }

                        else  if (status.equals("session_expired")){
                            final String message = obj.getString("message");
                            sessionDialog=new SessionExpiredDialog(SpinGameActivity.this, message);
                            sessionDialog.setCancelable(false);
                            BounceView.addAnimTo(sessionDialog);
                            sessionDialog.show();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // An HTTP error status is only logged; unlike onFailure it does not fall back
                    // to the asset, so the wheel stays empty.
                    Log.w("msg", "shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure switches to the bundled coin list, so the game can still be
                // played.
                Log.e("msg","onFailure: ERROR > " + t.toString());
                // fall back to the bundled coin list
                loadCoinList();



            }
        });

    }


    /**
     * Set wheel data from coin list
     */

    private void buildWheelItems()
    {
        // Needs at least ten labels in spinData; with fewer, get throws IndexOutOfBoundsException.
        // Items are appended with a fixed icon and color each, so only the labels change between
        // runs.
        LuckyItem wheelItem1 =new LuckyItem();
        wheelItem1.topText=spinData.get(0).toString();
        wheelItem1.icon=R.drawable.test1;
        wheelItem1.color=Color.parseColor("#FF02AEFC");
        wheelItems.add(wheelItem1);

        LuckyItem wheelItem2 =new LuckyItem();
        wheelItem2.topText=spinData.get(1).toString();
        wheelItem2.icon=R.drawable.test2;
        wheelItem2.color=Color.parseColor("#FFF69C06");
        wheelItems.add(wheelItem2);


        LuckyItem wheelItem3 =new LuckyItem();
        wheelItem3.topText=spinData.get(2).toString();
        wheelItem3.icon=R.drawable.test3;
        wheelItem3.color=Color.parseColor("#FFFF0150");
        wheelItems.add(wheelItem3);

        LuckyItem wheelItem4 =new LuckyItem();
        wheelItem4.topText=spinData.get(3).toString();
        wheelItem4.icon=R.drawable.test4;
        wheelItem4.color=Color.parseColor("#FFF40DE1");
        wheelItems.add(wheelItem4);

        LuckyItem wheelItem5 =new LuckyItem();
        wheelItem5.topText=spinData.get(4).toString();
        wheelItem5.icon=R.drawable.test5;
        wheelItem5.color=Color.parseColor("#FF57B008");
        wheelItems.add(wheelItem5);


        LuckyItem wheelItem6 =new LuckyItem();
        wheelItem6.topText=spinData.get(5).toString();
        wheelItem6.icon=R.drawable.test6;
        wheelItem6.color=Color.parseColor("#FF9F5C00");
        wheelItems.add(wheelItem6);


        LuckyItem wheelItem7 =new LuckyItem();
        wheelItem7.topText=spinData.get(6).toString();
        wheelItem7.icon=R.drawable.test7;
        wheelItem7.color=Color.parseColor("#FFFF0150");
        wheelItems.add(wheelItem7);


        LuckyItem wheelItem8 =new LuckyItem();
        wheelItem8.topText=spinData.get(7).toString();
        wheelItem8.icon=R.drawable.test8;
        wheelItem8.color=Color.parseColor("#FF57B008");
        wheelItems.add(wheelItem8);

        LuckyItem wheelItem9 =new LuckyItem();
        wheelItem9.topText=spinData.get(8).toString();
        wheelItem9.icon=R.drawable.test9;
        wheelItem9.color=Color.parseColor("#FF0463F6");
        wheelItems.add(wheelItem9);

        LuckyItem wheelItem10 =new LuckyItem();
        wheelItem10.topText=spinData.get(9).toString();
        wheelItem10.icon=R.drawable.test10;
        wheelItem10.color=Color.parseColor("#FFF40DE1");
        wheelItems.add(wheelItem10);
        // Passing the list again makes the wheel redraw with the ten new segments.
        wheelView.setData(wheelItems);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so it obeys the same spin and
        // double-press rules.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed()
    {

        // Three states: a running spin blocks exit; the first idle press sets exitPending, shows a
        // hint and posts SpinStopTask two seconds later; a press while exitPending is set finishes
        // the screen.
        if (spinning)
        {
            Toast.makeText(SpinGameActivity.this, "Please wait until stop your spin. ", Toast.LENGTH_SHORT).show();
        }
        else if (!exitPending) {
            exitPending = true;
            Toast.makeText(SpinGameActivity.this, "press BACK again to exit",
                    Toast.LENGTH_SHORT).show();
            SpinStopTask spinStopTask= new SpinStopTask(SpinGameActivity.this, SpinGameActivity.this);
            this.handler.postDelayed(spinStopTask, 2000);
        }
        else
        {
            // After finishing, a still-visible loading dialog is dismissed and MainActivity is
            // started.
            super.onBackPressed();

            if(loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
                loadingDialog=null;
            }

            Intent intent=new Intent(SpinGameActivity.this,MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
            // task instead of stacking a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }


    /**
     * Checked in onAdLoaded; while true, a loaded interstitial is shown straight away.
     */
    boolean dismissOnLoad = true;
    // load interstitial
    void loadInterstitial() {

        // A full-screen dialog with a transparent background covers the screen while the ad loads;
        // a delayed runnable takes it down after three seconds even if no ad event arrives.
        progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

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
            AdRequest adRequest = new AdRequest.Builder().build();
            // A local InterstitialAd, separate from the field, is the one this listener shows; it
            // is final so the anonymous listener can reach it.
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded() && dismissOnLoad) {
                        interstitialAd.show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Close, open, failed-load and left-application events each take the progress
                    // dialog down if it is still showing, ahead of the timer.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
            String string = interstitialAd.getAdUnitId();
            if (!string.equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests a rewarded video and calls show on the same instance; called at start and again
     * whenever a video closes.
     */
    private void loadRewardedAd() {
        rewardAd.loadAd(AdUnitIds.videoAdId,
                new AdRequest.Builder().build());

        rewardAd.show();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The rewarded instance is resumed, paused and destroyed in step with this activity's
        // lifecycle.
        rewardAd.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardAd.pause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardAd.destroy(this);
    }

    /**
     * Reports one finished spin and its won label. The report is sent only when online; otherwise
     * the no-connection notice appears and the balance is not updated.
     */
    private void sendSpinImpression(String SpinProfit) {
        if (NetworkUtils.isNetworkAvailable(SpinGameActivity.this)) {

            try
            {
                // Same full-screen transparent dialog as the interstitial one, with its own
                // three-second self-dismissal.
                loadingDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(R.layout.custom_progress_dialog);
                loadingDialog.setCancelable(false);
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                loadingDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();

                    }
                }, 3000);

                // Arguments in order: the user id, the literal "1", the connectivity code from
                // getConnectivityStatus, the source "spin" and the prize label.
                apiService.saveImpressionData1(mApp.getUserId(), "1", String.valueOf(getConnectivityStatus()), "spin", SpinProfit).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                String body = response.body().string();
                                JSONObject obj = new JSONObject(body);
                                System.out.println(body);
                                String status = obj.getString("status");
                                // On success the server balance is written to SessionData, mApp
                                // and the on-screen counter, and the message is kept in AppData.
                                if (status.equals("success")) {
                                    AppData.message=obj.getString("message");
                                    SessionData.balance=obj.getString("balance");
                                    mApp.setBalance(SessionData.balance);
                                    balanceView.setText(SessionData.balance);
                                }
                                else if (status.equals("session_expired"))
                                {
                                    final String  message = obj.getString("message");
                                    sessionDialog=new SessionExpiredDialog(SpinGameActivity.this, message);
                                    sessionDialog.setCancelable(false);
                                    BounceView.addAnimTo(sessionDialog);
                                    sessionDialog.show();


                                } else {
                                    final String  message = obj.getString("message");
                                    NetworkUtils.showMessage(SpinGameActivity.this,message);
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();

                            } catch (IOException ex) {
                                ex.printStackTrace();

                            }
                            // Dismissed once the body has been handled, whatever the status or
                            // parse outcome.
                            loadingDialog.dismiss();

                        } else {
                            loadingDialog.dismiss();
                            Log.w("msg", "getTask Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // A transport failure is only logged; the loading dialog then closes
                        // through its three-second timer.
                        Log.e("msg", "onFailure: ERROR > " + t.toString());
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            NetworkUtils.showNoConnection(SpinGameActivity.this);
        }

    }


    // 1 = wifi, 2 = mobile, 0 = none or other
    private int getConnectivityStatus() {

        // Stays 0 when there is no active network or its type is neither Wi-Fi nor mobile.
        int result = 0;
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                result = 1;
                Log.w("msg", "WIFI");
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                result = 2;
                Log.w("msg", "MOBILE");
            }
        }
        return result;
    }

    @Override
    public final void onRewarded(RewardItem rewardItem) {
        Log.w("msg", "MY Reward!!!");
        applyReward();
    }

    /**
     * Stores "10" and shows it with the same two-space padding as onCreate; the stop listener
     * trims that padding before parsing.
     */
    void applyReward() {
        mApp.setEnergy("10");
        energyView.setText("  " + mApp.getEnergy());
    }

    @Override
    public final void onRewardedVideoAdClosed() {
        Log.w("msg", "Not Watch Full adds!");
        loadRewardedAd();


    }

    /**
     * The remaining rewarded-video events need no action in this game.
     */
    @Override
    public final void onRewardedVideoAdLoaded() {

    }

    @Override
    public final void onRewardedVideoAdOpened() {

    }

    @Override
    public final void onRewardedVideoStarted() {

    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int i) {

    }
}
