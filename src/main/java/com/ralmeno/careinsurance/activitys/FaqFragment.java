/*
 * Builds the FAQ screen. It shows a banner ad and the stored balance. With a network, it also
 * shows a full-screen progress dialog, posts a task that closes the dialog after 3 seconds, and
 * enqueues the FAQ request with the session token. FaqCallback parses the JSON reply, appends each
 * entry's title, answer and type to three parallel lists that FaqAdapter was built from, and
 * attaches the adapter to the recycler. A "session_expired" status opens a non-cancelable
 * SessionExpiredDialog, and any other non-success status shows the server's message.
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
import android.support.v7.widget.GridLayoutManager;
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
import com.ralmeno.careinsurance.adapters.FaqAdapter;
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

public final class FaqFragment extends Fragment {
    private View rootView;
    /**
     * Non-cancelable, so it is taken down only by DismissTask after 3 seconds or by FaqCallback on
     * an HTTP response, whichever runs first.
     */
    Dialog progressDialog;
    SessionExpiredDialog sessionDialog;
    /**
     * Parallel lists: index i of titles, answers and types together makes one FAQ entry, and the
     * callback appends one value to each of the three per JSON element.
     */
    ArrayList<String> titles;
    ArrayList<String> answers;
    ArrayList<String> types;
    RecyclerView faqRecycler;
    FaqAdapter faqAdapter;
    private BaseApiService apiService;
    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_my_faq_details, container, false);
        apiService = ApiUtils.getApiService();

        // Admob Ads start
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RelativeLayout adView_layout = rootView.findViewById(R.id.adView_View);
            AdView adView = new AdView(FaqFragment.this.getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdId);

            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
            adView.loadAd(adRequest.build());
            adView_layout.addView(adView);
        }
        // Admob Ads end


        titles = new ArrayList<>();
        answers = new ArrayList<>();
        types = new ArrayList<>();

        balanceText = rootView.findViewById(R.id.tvBalance);
        String balText = mApp.getBalance();
        balanceText.setText(balText);

        faqRecycler = rootView.findViewById(R.id.rcvMyFAQ);

        faqRecycler.setHasFixedSize(true);
        faqRecycler.setItemAnimator(new DefaultItemAnimator());
        faqRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // A span count of 1 makes the grid a single column, one FAQ entry per row.
        faqRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // Check Internet connection
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The full-screen theme plus a transparent window background leaves only
            // custom_progress_dialog's content visible over the screen.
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
            new Handler().postDelayed(new FaqFragment.DismissTask(this), 3000);

            // Retrofit on Android delivers the callback on the main thread, which is still running
            // this method, so faqAdapter is always assigned before onResponse can read it.
            apiService.getFAQDetails(mApp.getToken()).enqueue(new FaqFragment.FaqCallback(this));
            faqAdapter = new FaqAdapter(getActivity(), titles, answers, types);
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
        private FaqFragment fragment;

        DismissTask(FaqFragment fragment) {
            this.fragment = fragment;
        }

        public final void run() {
            fragment.progressDialog.dismiss();
        }
    }

    final class FaqCallback implements Callback<ResponseBody> {
        private FaqFragment fragment;

        FaqCallback(FaqFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Left before the reply came: there is no screen to show it on.
            if (fragment.getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {

                try {
                    // string() reads the whole body; a read error throws IOException, which is
                    // caught below, and parsing stops there.
                    String body = response.body().string();
                    JSONObject jsonRootObject = new JSONObject(body);
                    System.out.println(body);

                    // A missing status, message or content key, or a body that is not a JSON
                    // object, throws JSONException, caught below, so the dialog is still
                    // dismissed.
                    String status = jsonRootObject.getString("status");
                    if (status.equals("success")) {
                        jsonRootObject.getString("message");
                        Log.w("msg", "getMyFAQDetailsResp() - message :- " + ApiMessages.lastMessage);

                        JSONArray jsonArray = jsonRootObject.getJSONArray("content");
                        int len = jsonArray.length();
                        // With an empty content array the adapter is never attached, so the list
                        // shows nothing.
                        if (len != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element needs title, answer and type; a missing key throws
                                // partway through and keeps the entries appended before it.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                fragment.titles.add(jsonObject.getString("title"));
                                fragment.answers.add(jsonObject.getString("answer"));
                                fragment.types.add(jsonObject.getString("type"));
                                fragment.faqRecycler.setAdapter(fragment.faqAdapter);
                                Log.w("msg", "MyFAQ title :- " + jsonObject.getString("title"));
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
                Log.w("msg", "MyFAQ Resp FAIL ");
            }
        }

        @Override
        public final void onFailure(Call<ResponseBody> call, Throwable e) {
            Log.e("msg", "onFailure: ERROR > " + e.toString());
        }
    }
}
