/*
 * Handles the share request's reply for a MainActivity. On "success" it opens the system chooser
 * for a plain-text send with the server's message as text and a fixed subject; on
 * "session_expired" it shows a non-cancelable SessionExpiredDialog; otherwise it toasts the
 * message. HTTP errors and transport failures are only logged.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import hari.bounceview.BounceView;

import okhttp3.ResponseBody;

import com.ralmeno.careinsurance.utils.SessionExpiredDialog;


import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class MainShareCallback implements Callback<ResponseBody> {
    private MainActivity activity;
    MainShareCallback(MainActivity act) {
        activity = act;
    }
    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // The body can be read only once, so it is kept as a string for both parsing and
                // printing.
                String body = response.body().string();
                JSONObject mResponse = new JSONObject(body);
                System.out.println(body);
                String status = mResponse.getString("status");
                if (status.equals("success")) {
                    String share_message = mResponse.getString("message");
                    Log.w("msg", "shareResp() - share_message :- " + share_message);


                    // Any exception while starting the chooser is swallowed, so the user then sees
                    // nothing.
                    try {
                        Intent sharingIntent = new Intent("android.intent.action.SEND");
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra("android.intent.extra.SUBJECT", "Paisa Pay");
                        sharingIntent.putExtra("android.intent.extra.TEXT", share_message);
                        activity.startActivity(Intent.createChooser(sharingIntent, "choose one"));
                    } catch (Exception ignored) {
                    }
                } else if (status.equals("session_expired")) {
                    String message = mResponse.getString("message");
                    // The dialog is kept in the activity's field, replacing any earlier reference
                    // there.
                    activity.sessionDialog = new SessionExpiredDialog(activity, message);
                    activity.sessionDialog.setCancelable(false);
                    BounceView.addAnimTo(activity.sessionDialog);
                    activity.sessionDialog.show();
                } else {
                    String message = mResponse.getString("message");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.w("msg", "shareRequest Resp FAIL ");
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("msg", "onFailure: ERROR > " + t.toString());
    }
}
