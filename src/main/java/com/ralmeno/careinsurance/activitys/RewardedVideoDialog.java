/*
 * Dialog in a SpinGameActivity that offers a rewarded video, with a video image and a "no" button.
 * The video image works in two taps. The first, with a loaded rewardAd, sets the activity's
 * rewardPending flag and shows the ad. A later tap while the flag is set clears it, calls
 * applyReward and stores energy "5". Every click closes the dialog.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.utils.mApp;

public final class RewardedVideoDialog extends Dialog implements View.OnClickListener {
    private SpinGameActivity activity;

    private Button noButton;
    private ImageView videoButton;

    /**
     * The window is parented on hostActivity, while reward state is read and written on
     * spinGameActivity; the two may be the same object.
     */
    public RewardedVideoDialog(SpinGameActivity spinGameActivity, Activity hostActivity) {
        super(hostActivity);
        this.activity = spinGameActivity;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spin_custom_revord_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoButton = findViewById(R.id.ivRevordedVideo);
        noButton = findViewById(R.id.btn_no);
        videoButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_no:
                dismiss();
                break;
            case R.id.ivRevordedVideo:
                // A pending request grants the reward; otherwise the video is shown if loaded
                if (activity.rewardPending) {
                    activity.rewardPending = false;
                    activity.applyReward();
                    // Granting the reward sets the energy to "5", stored as a string.
                    mApp.setEnergy("5");
                    activity.energyView.setText("  " + mApp.getEnergy());
                    break;
                }
                // The flag is set only when a loaded video is shown.
                if (activity.rewardAd.isLoaded()) {
                    activity.rewardPending = true;
                    activity.rewardAd.show();
                }
                break;
        }
        // Each case breaks out of the switch to here, so a tap on the video image while no ad is
        // loaded also just closes the dialog.
        dismiss();
    }
}
