/*
 * Builds the team screen. With a network, it shows a banner ad and a full-screen progress dialog
 * closed by a 3-second timer, and enqueues the network-info request with the session token.
 * TeamCallback parses the JSON reply into seven parallel lists, one per member field, that
 * TeamAdapter was built from. It also shows the reply's message in messageText and attaches the
 * adapter to the recycler. A "session_expired" status opens a non-cancelable SessionExpiredDialog,
 * and any other non-success status shows the server's message.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import hari.bounceview.BounceView;

import okhttp3.ResponseBody;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.adapters.TeamAdapter;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.ApiMessages;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public final class MyTeamFragment extends Fragment {

    private View rootView;
    /**
     * Non-cancelable, so it is closed only by DismissTask after 3 seconds or by TeamCallback on an
     * HTTP response, whichever runs first.
     */
    Dialog progressDialog;
    SessionExpiredDialog sessionDialog;
    /**
     * Parallel lists: index i across all seven describes one team member, and the callback appends
     * one value to each per JSON element, in this declaration order.
     */
    ArrayList<String> ids, mobileNumbers, usernames, blockStatuses, userCounts, totalUserCounts, allTotalUsers;
    RecyclerView teamRecycler;
    TeamAdapter teamAdapter;
    /**
     * Filled with the server's message on a "success" reply; otherwise left as inflated.
     */
    TextView messageText;
    private BaseApiService apiService;
    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_my_team, container, false);

        // Admob Ads start
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RelativeLayout adView_layout = rootView.findViewById(R.id.adView_View);
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdId);
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
            adView.loadAd(adRequest.build());
            adView_layout.addView(adView);
        }
        // Admob Ads end


        apiService = ApiUtils.getApiService();
        // Recreated on every view creation, so a rebuilt view starts with empty lists.
        ids = new ArrayList<>();
        mobileNumbers = new ArrayList<>();
        usernames = new ArrayList<>();
        blockStatuses = new ArrayList<>();
        userCounts = new ArrayList<>();
        totalUserCounts = new ArrayList<>();
        allTotalUsers = new ArrayList<>();

        balanceText = rootView.findViewById(R.id.tvBalance);
        messageText = rootView.findViewById(R.id.tvMyteaMessage);
        String balText = mApp.getBalance();
        balanceText.setText(balText);

        teamRecycler = rootView.findViewById(R.id.rcvMyFAQ);

        teamRecycler.setHasFixedSize(true);
        teamRecycler.setItemAnimator(new DefaultItemAnimator());
        teamRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // LinearLayoutManager defaults to a vertical list, matching the vertical dividers added
        // above.
        teamRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Check Internet connection
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The full-screen theme plus a transparent window background leaves only
            // custom_progress_dialog's content visible.
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);

            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();

            // After 3000 ms the dialog is dismissed whether or not a reply has come; on the
            // onFailure path, which only logs, this timer is what closes it.
            new Handler().postDelayed(new DismissTask(this), 3000);

            // Retrofit on Android delivers the callback on the main thread, which is still running
            // this method, so teamAdapter is always assigned before onResponse reads it.
            apiService.getNetworkInfo(mApp.getToken()).enqueue(new TeamCallback(this));

            teamAdapter = new TeamAdapter(getActivity(), ids, mobileNumbers, usernames, blockStatuses, userCounts, totalUserCounts, allTotalUsers);
        }
        else {
            // Without a network no dialog, request or adapter is created, and the recycler stays
            // empty.
            NetworkUtils.showNoConnection(getActivity());
        }

        return rootView;
    }

    /**
     * Runnable posted from onCreateView that closes the fragment's progress dialog when the
     * Handler runs it.
     */
    final class DismissTask implements Runnable {
        private MyTeamFragment fragment;

        DismissTask(MyTeamFragment myTeamFragment) {
            this.fragment = myTeamFragment;
        }

        public final void run() {
            fragment.progressDialog.dismiss();
        }
    }

    /**
     * Handles the network-info reply, writing straight into the fragment's lists, views and
     * dialogs through the stored reference.
     */
    final class TeamCallback implements Callback<ResponseBody> {
        private MyTeamFragment fragment;

        TeamCallback(MyTeamFragment myTeamFragment) {
            this.fragment = myTeamFragment;
        }

        @Override
        public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Left before the reply came: there is no screen to show it on.
            if (fragment.getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {

                try {
                    // string() reads the whole body; a read error throws IOException, caught
                    // below, and parsing stops.
                    String body = response.body().string();
                    JSONObject jsonRootObject = new JSONObject(body);
                    System.out.println(body);

                    // A missing status, message or content key, or a body that is not a JSON
                    // object, throws JSONException, caught below, so the dialog is still
                    // dismissed.
                    String status = jsonRootObject.getString("status");
                    if (status.equals("success")) {
                        // The message is stored in the static ApiMessages.lastMessage as well as
                        // shown in messageText.
                        ApiMessages.lastMessage = jsonRootObject.getString("message");
                        fragment.messageText.setText(ApiMessages.lastMessage);
                        Log.w("msg", "getNetworkInfoResp() - message :- " + ApiMessages.lastMessage);

                        JSONArray jsonArray = jsonRootObject.getJSONArray("content");
                        int len = jsonArray.length();
                        // With an empty content array the adapter is never attached, though
                        // messageText still shows the message.
                        if (len != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element needs all seven keys; a missing key throws partway
                                // through and can leave the lists with unequal sizes.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                fragment.ids.add(jsonObject.getString("id"));
                                fragment.mobileNumbers.add(jsonObject.getString("mobile_no"));
                                fragment.usernames.add(jsonObject.getString("username"));
                                fragment.blockStatuses.add(jsonObject.getString("block_status"));
                                fragment.userCounts.add(jsonObject.getString("user_count"));
                                fragment.totalUserCounts.add(jsonObject.getString("total_user_count"));
                                fragment.allTotalUsers.add(jsonObject.getString("all_total_user"));
                                // The adapter is attached only after at least one member has been
                                // appended.
                                fragment.teamRecycler.setAdapter(fragment.teamAdapter);
                                Log.w("msg", "MyTeam User Id :- " + jsonObject.getString("id"));
                            }
                        }
                    }// session_expired
                    else if (status.equals("session_expired")) {
                        String message = jsonRootObject.getString("message");
                        fragment.sessionDialog = new SessionExpiredDialog(fragment.getActivity(), message);
                        fragment.sessionDialog.setCancelable(false);
                        BounceView.addAnimTo(fragment.sessionDialog);
                        fragment.sessionDialog.show();
                    }// failed
                    else {
                        // Any status other than "success" or "session_expired" lands here, and its
                        // message is shown to the user.
                        String message = jsonRootObject.getString("message");
                        NetworkUtils.showMessage(fragment.getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                fragment.progressDialog.dismiss();
            } else {
                // A non-2xx HTTP reply skips parsing; the dialog is closed and the failure only
                // logged.
                fragment.progressDialog.dismiss();
                Log.w("msg", "MyTeam Resp FAIL ");
            }
        }

        @Override
        public final void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e("msg", "onFailure: ERROR > " + t.toString());
        }
    }
}
