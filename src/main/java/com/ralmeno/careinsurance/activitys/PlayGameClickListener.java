/*
 * Click handler on MainActivity that switches to the game screen.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.R;

/**
 * Opens PlayGameActivity. CLEAR_TOP finishes any activities above an existing instance in the
 * task, and a slide animation is applied.
 */
final class PlayGameClickListener implements View.OnClickListener {
    private MainActivity activity;
    PlayGameClickListener(MainActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        // NEW_TASK together with CLEAR_TOP brings an existing PlayGameActivity forward instead of
        // stacking a duplicate.
        Intent i = new Intent(activity, PlayGameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        // This call has to come right after startActivity so that the slide pair replaces the
        // default transition.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
