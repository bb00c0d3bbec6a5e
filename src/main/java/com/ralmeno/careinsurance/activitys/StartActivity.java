/*
 * Greets the user by name and shows the referral code, with the join description that the splash
 * screen stored in mApp placed before it. Tapping the start area opens HomeActivity, and Back asks
 * before closing every activity of the app.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.mApp;

import me.grantland.widget.AutofitTextView;

public class StartActivity extends AppCompatActivity {

    private TextView welcomeView;
    private AutofitTextView joinDescView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        welcomeView = findViewById(R.id.tvWelcome);
        welcomeView.setText("Hey,\nWelcome " + mApp.getUserName());

        joinDescView = findViewById(R.id.tvJoinDesc);

        String str = "Use this referral code \"" + mApp.getReferralCode() + "\" to create your team.";
        // The text "null" means there is no description; the referral line is then set only if the
        // layout already shows the view, so a view hidden by the layout stays hidden.
        if (mApp.getJoinDescription().equals("null")) {
            if (joinDescView.getVisibility() == View.VISIBLE) {
                joinDescView.setText(str);
            }
        } else {
            // A real description forces the view visible and puts three blank lines between it and
            // the referral line.
            if (joinDescView.getVisibility() == View.GONE) {
                joinDescView.setVisibility(View.VISIBLE);
            }
            joinDescView.setText(mApp.getJoinDescription() + "" + "\n\n\n" + str);
        }

        findViewById(R.id.llStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not finish this activity, so it stays in the back stack under HomeActivity.
                startActivity(new Intent(StartActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Confirming closes this activity and every activity below it in the same task; No simply
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                }).setNegativeButton("No", null).show();
    }
}
