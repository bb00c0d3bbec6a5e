/*
 * Both buttons share one click handler: it reads and trims mobile and password, requires both and
 * a network, then sends signupRequest (adding name, referral code, Android ID and app version
 * code) or loginRequest (adding Android ID), chosen by the clicked view's id. Both calls report to
 * accountCallback, which on a "success" status writes six user fields and the logged-in flag to
 * mApp, restarts SplashScreenActivity and finishes this screen; any other status shows the
 * server's message.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.api.BaseApiService;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log in (mobile, password) or sign up (also name and referral code). On success the user is kept
 * in mApp and the splash screen runs again, so that menu/ fills the rest.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mobileInput, passwordInput, nameInput, referralInput;
    private BaseApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        apiService = ApiUtils.getApiService();

        mobileInput = findViewById(R.id.etLoginMobile);
        passwordInput = findViewById(R.id.etLoginPassword);
        nameInput = findViewById(R.id.etLoginName);
        referralInput = findViewById(R.id.etLoginReferral);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnSignup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // The Android ID goes with both requests as the device id.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Only mobile and password are required; name and referral may go to signup as empty
        // strings.
        if (mobile.equals("") || password.equals("")) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.showNoConnection(this);
        } else if (v.getId() == R.id.btnSignup) {
            apiService.signupRequest(mobile, nameInput.getText().toString().trim(), password, referralInput.getText().toString().trim(),
                    deviceId, NetworkUtils.getVersionCode(getApplicationContext())).enqueue(accountCallback);
        } else {
            apiService.loginRequest(mobile, password, deviceId).enqueue(accountCallback);
        }
    }

    // login/ and signup/ answer alike: the user's fields on "success", else a message to show.
    private final Callback<ResponseBody> accountCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // A non-2xx reply skips to the log line below, with nothing shown to the user.
            if (response.isSuccessful()) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getString("status").equals("success")) {
                        // getString throws if a key is absent, jumping to the catch with some
                        // fields already written.
                        mApp.setUserId(jsonObject.getString("user_id"));
                        mApp.setUserName(jsonObject.getString("username"));
                        mApp.setUserMobile(jsonObject.getString("mobile_no"));
                        mApp.setReferralCode(jsonObject.getString("referral_code"));
                        mApp.setUserToken(jsonObject.getString("token"));
                        mApp.setBalance(jsonObject.getString("balance"));
                        // Set last, so a reply that fails partway leaves the logged-in flag
                        // unchanged.
                        mApp.setLoggedIn(true);
                        // NEW_TASK with CLEAR_TOP and finish() keep Back from returning to this
                        // screen.
                        startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else {
                        NetworkUtils.showMessage(LoginActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.w("msg", "login/signup Resp FAIL ");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e("msg", "onFailure: ERROR > " + t.toString());
        }
    };
}
