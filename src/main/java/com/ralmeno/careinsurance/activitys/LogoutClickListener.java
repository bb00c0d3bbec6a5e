/*
 * Logs the user out from MainActivity. It resets the mApp login flag and clears the stored user
 * id, name, email, mobile and token, then starts LoginActivity in a new, cleared task and finishes
 * MainActivity.
 */
package com.ralmeno.careinsurance.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.utils.mApp;

final class LogoutClickListener implements View.OnClickListener {
    private MainActivity activity;
    LogoutClickListener(MainActivity act) {
        activity = act;
    }
    @Override
    @SuppressLint({"NewApi"})
    public final void onClick(View v) {
        mApp.setLoggedIn(false);
        mApp.setUserId("");
        mApp.setUserName("");
        mApp.setUserEmail("");
        mApp.setUserMobile("");
        mApp.setUserToken("");
        Intent i = new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        activity.finish();
    }
}
