/*
 * Retrofit callback for the getClickConfigs request. For a successful HTTP reply it parses the
 * body as JSON and branches on the status field. Success fills the fragment's four count lists,
 * writes them into its text views and rebuilds the task RecyclerView. session_expired shows a
 * SessionExpiredDialog that cannot be cancelled, and any other status shows the reply's message.
 * It writes straight into ImpressionFragment's package-visible fields, so those views must exist
 * when the reply arrives.
 */
package com.ralmeno.careinsurance.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import hari.bounceview.BounceView;

import com.ralmeno.careinsurance.adapters.TaskAdapter;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The getClickConfigs/ reply: today's total, success and fail counts of the four tasks go into
 * the twelve counters and, one row per task, into the task list.
 */
final class DashboardCallback implements Callback<ResponseBody> {
    private ImpressionFragment fragment;

    DashboardCallback(ImpressionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Replies that are not 2xx are only logged, and the counters keep their old values.
        if (!response.isSuccessful()) {
            Log.w("msg", "getClickConfigs Resp FAIL ");
            return;
        }
        try {
            // string() consumes the body, so it can be read only once.
            JSONObject json = new JSONObject(response.body().string());
            String status = json.getString("status");
            if (status.equals("success")) {
                // Each list holds total, success and fail at indexes 0 to 2. A missing key throws
                // JSONException, and any lists already assigned keep their new values.
                fragment.impressionList = counts(json, "Impression");
                fragment.videoList = counts(json, "Video");
                fragment.installList = counts(json, "Install");
                fragment.clickList = counts(json, "Click");
                show(fragment.impressionList, fragment.tvImpressionTotal, fragment.tvImpressionSuccess, fragment.tvImpressionFail);
                show(fragment.videoList, fragment.tvVideoTotal, fragment.tvVideoSuccess, fragment.tvVideoFail);
                show(fragment.installList, fragment.tvInstallTotal, fragment.tvInstallSuccess, fragment.tvInstallFail);
                show(fragment.clickList, fragment.tvClickTotal, fragment.tvClickSuccess, fragment.tvClickFail);
                // One row per list, in the order impression, video, install, click.
                fragment.taskAdapter = new TaskAdapter(fragment.getActivity(), Arrays.asList(
                        fragment.impressionList, fragment.videoList, fragment.installList, fragment.clickList));
                fragment.taskRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                fragment.taskRecyclerView.setAdapter(fragment.taskAdapter);
            } else if (status.equals("session_expired")) {
                fragment.loadingDialog = new SessionExpiredDialog(fragment.getActivity(), json.getString("message"));
                // Cannot be cancelled, so the user has to go through the dialog.
                fragment.loadingDialog.setCancelable(false);
                BounceView.addAnimTo(fragment.loadingDialog);
                fragment.loadingDialog.show();
            } else {
                NetworkUtils.showMessage(fragment.getActivity(), json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply's total, success and fail values of one task, e.g. totalVideo, successVideo and
     * failVideo.
     */
    private static ArrayList<String> counts(JSONObject json, String task) throws JSONException {
        // The list order total, success, fail is the order show reads by index.
        return new ArrayList<>(Arrays.asList(json.getString("total" + task),
                json.getString("success" + task), json.getString("fail" + task)));
    }

    private static void show(ArrayList<String> counts, android.widget.TextView total,
                             android.widget.TextView success, android.widget.TextView fail) {
        total.setText(counts.get(0));
        success.setText(counts.get(1));
        fail.setText(counts.get(2));
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // Transport failures are only logged, and no UI changes.
        Log.e("msg", "onFailure: ERROR > " + t.toString());
    }
}
