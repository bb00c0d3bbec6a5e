package com.ralmeno.careinsurance.activitys;

import android.view.View;

import com.ralmeno.careinsurance.R;

final class HideGameViewTask implements Runnable {
    private ImpressionDisplayActivity activity;

    HideGameViewTask(ImpressionDisplayActivity impressionDisplayActivity) {
        this.activity = impressionDisplayActivity;
    }
    public final void run() {
        // GONE, not INVISIBLE, so the game view also stops taking layout space.
        this.activity.findViewById(R.id.game).setVisibility(View.GONE);
    }
}
