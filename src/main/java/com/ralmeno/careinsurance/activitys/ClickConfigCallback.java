/*
 * Handles the reply to the click-config request that MainActivity.onCreate sends. On a successful
 * HTTP response the JSON body is read once. A "success" status copies the message and the three
 * install counts into static AppData fields, "session_expired" opens a non-cancelable
 * SessionExpiredDialog kept in the activity's sessionDialog field, and any other status shows the
 * server message. Parse and read errors, non-2xx codes and transport failures are only logged.
 */
package com.ralmeno.careinsurance.activitys;

import android.util.Log;
import hari.bounceview.BounceView;

import okhttp3.ResponseBody;

import com.ralmeno.careinsurance.utils.AppData;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;


import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the activity only to show dialogs and messages on it.
 */
final class ClickConfigCallback implements Callback<ResponseBody> {
    private MainActivity activity;
    ClickConfigCallback(MainActivity act) {
        activity = act;
    }
    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // The body can be consumed only once, so it is kept as a string for both parsing
                // and printing.
                String body = response.body().string();
                JSONObject mResponse = new JSONObject(body);
                System.out.println(body);
                String status = mResponse.getString("status");
                if (status.equals("success")) {
                    // Fields are assigned in order, so a missing key throws JSONException part
                    // way. If "failInstall" is absent, for example, message, totalInstall and
                    // successInstall are already updated and failInstall keeps its old value.
                    AppData.message = mResponse.getString("message");
                    String totalImpression = mResponse.getString("totalImpression");
                    String successImpression = mResponse.getString("successImpression");
                    String failImpression = mResponse.getString("failImpression");
                    AppData.totalInstall = mResponse.getString("totalInstall");
                    AppData.successInstall = mResponse.getString("successInstall");
                    AppData.failInstall = mResponse.getString("failInstall");
                    // Sums the three install counts as integers, e.g. "10", "7" and "3" give "20".
                    // A non-numeric value throws NumberFormatException, which neither catch below
                    // handles.
                    String str_TodayCount = Integer.toString(Integer.parseInt(AppData.totalInstall) + Integer.parseInt(AppData.successInstall) + Integer.parseInt(AppData.failInstall));
                    String totalVideo = mResponse.getString("totalVideo");
                    String successVideo = mResponse.getString("successVideo");
                    String failVideo = mResponse.getString("failVideo");
                    Log.w("msg", "getWalletinfoResp() - message :- " + AppData.message);
                } else if (status.equals("session_expired")) {
                    String message = mResponse.getString("message");
                    // Stored in the activity's package-private sessionDialog field;
                    // setCancelable(false) means back and outside taps do not close it.
                    activity.sessionDialog = new SessionExpiredDialog(activity, message);
                    activity.sessionDialog.setCancelable(false);
                    BounceView.addAnimTo(activity.sessionDialog);
                    activity.sessionDialog.show();
                } else {
                    String message = mResponse.getString("message");
                    NetworkUtils.showMessage(activity, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.w("msg", "getWalletinfoResp Resp FAIL ");
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("msg", "onFailure: ERROR > " + t.toString());
    }
}
