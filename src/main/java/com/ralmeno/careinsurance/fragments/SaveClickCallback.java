/*
 * Retrofit callback for the reply to a saved task. On success it stores the message and balance in
 * SessionData, copies the balance into mApp and MyTaskFragment's static balanceText, and shows the
 * message. It then enqueues getClickConfigs with a DashboardCallback for the same fragment so that
 * the counters refresh. The session_expired and other statuses are handled the same way as in
 * DashboardCallback. Read and parse errors are only printed.
 */
package com.ralmeno.careinsurance.fragments;

import android.util.Log;
import hari.bounceview.BounceView;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.activitys.MyTaskFragment;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.SessionData;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reply to a saved task (saveClickData/, and saveVideoTaskdata/ through WalletInfoCallback):
 * the message is shown, the new balance goes into mApp and MyTaskFragment.balanceText, and the
 * counters are loaded again.
 */
class SaveClickCallback implements Callback<ResponseBody> {
    private ImpressionFragment fragment;

    SaveClickCallback(ImpressionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Replies that are not 2xx change nothing beyond this log line.
        if (!response.isSuccessful()) {
            Log.w("msg", "save task Resp FAIL ");
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            String status = json.getString("status");
            if (status.equals("success")) {
                SessionData.message = json.getString("message");
                SessionData.balance = json.getString("balance");
                mApp.setBalance(SessionData.balance);
                // balanceText is static, so it must already point at a live view when the reply
                // arrives.
                MyTaskFragment.balanceText.setText(mApp.getBalance());
                NetworkUtils.showMessage(fragment.getActivity(), SessionData.message);
                // The refresh runs only on success, after the new balance is stored.
                ApiUtils.getApiService().getClickConfigs(mApp.getUserId()).enqueue(new DashboardCallback(fragment));
            } else if (status.equals("session_expired")) {
                fragment.loadingDialog = new SessionExpiredDialog(fragment.getActivity(), json.getString("message"));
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

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("msg", "onFailure: ERROR > " + t.toString());
    }
}
