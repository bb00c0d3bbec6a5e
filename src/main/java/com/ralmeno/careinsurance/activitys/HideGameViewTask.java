package com.ralmeno.careinsurance.activitys;

import android.annotation.SuppressLint;

import com.ralmeno.careinsurance.R;

final class HideGameViewTask implements Runnable {
    private ImpressionDisplayActivity activity;

    HideGameViewTask(ImpressionDisplayActivity impressionDisplayActivity) {
        this.activity = impressionDisplayActivity;
    }
    /**
     * The lint check is suppressed because a raw int is passed where a visibility constant is
     * expected.
     */
    @SuppressLint("WrongConstant")
    public final void run() {
        // 8 is View.GONE, so the game view also stops taking layout space.
        this.activity.findViewById(R.id.game).setVisibility(8);
    }
}
