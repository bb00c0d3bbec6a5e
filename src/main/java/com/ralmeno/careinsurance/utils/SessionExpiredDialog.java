/*
 * Built with a message, the dialog inflates its layout in onCreate, fills in the text and listens
 * on its own button. The click clears the stored session and moves to the login screen.
 */
package com.ralmeno.careinsurance.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.activitys.LoginActivity;

/**
 * Shows the server's message when the session has expired. Its button logs the user out, as the
 * main screen's logout does, and opens LoginActivity.
 */
public class SessionExpiredDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String message;

    public SessionExpiredDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_session_expired);
        ((TextView) findViewById(R.id.tvSessionMessage)).setText(message);
        findViewById(R.id.btnSessionLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each stored value is reset to "" and the logged-in flag to false, so later reads see a
        // logged-out user.
        mApp.setLoggedIn(false);
        mApp.setUserId("");
        mApp.setUserName("");
        mApp.setUserEmail("");
        mApp.setUserMobile("");
        mApp.setUserToken("");
        // The dialog is dismissed before the activity may finish, so it is not left attached to a
        // closing window.
        dismiss();
        // NEW_TASK is needed when context is not an Activity, and CLEAR_TOP drops any screens
        // above an existing LoginActivity.
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
