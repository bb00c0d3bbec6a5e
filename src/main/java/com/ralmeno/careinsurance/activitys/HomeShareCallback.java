/*
 * Turns the share-request reply for HomeActivity into user feedback, reading status and message
 * from the JSON body and branching on status as the class comment describes. Errors in reading or
 * parsing the body, non-2xx codes and transport failures are only logged.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import hari.bounceview.BounceView;

import com.ralmeno.careinsurance.utils.SessionExpiredDialog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the share request reply of shareApp, as MainShareCallback does: "success" shares the
 * server message through a chooser, "session_expired" shows the session dialog, anything else a
 * toast.
 */
final class HomeShareCallback implements Callback<ResponseBody> {
    private HomeActivity activity;
    HomeShareCallback(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                JSONObject mResponse = new JSONObject(response.body().string());
                String status = mResponse.getString("status");
                // Read before the branch, so a reply without "message" throws JSONException for
                // every status and nothing is shown to the user.
                String message = mResponse.getString("message");
                if (status.equals("success")) {
                    try {
                        // A plain-text SEND intent with the fixed subject and the server message
                        // as its text. Any exception while starting the chooser is swallowed,
                        // leaving the screen unchanged.
                        Intent sharingIntent = new Intent("android.intent.action.SEND");
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra("android.intent.extra.SUBJECT", "Paisa Pay");
                        sharingIntent.putExtra("android.intent.extra.TEXT", message);
                        activity.startActivity(Intent.createChooser(sharingIntent, "choose one"));
                    } catch (Exception ignored) {
                    }
                } else if (status.equals("session_expired")) {
                    // Kept in HomeActivity's session field and made non-cancelable, so back or an
                    // outside tap cannot dismiss it.
                    activity.session = new SessionExpiredDialog(activity, message);
                    activity.session.setCancelable(false);
                    BounceView.addAnimTo(activity.session);
                    activity.session.show();
                } else {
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
