/*
 * Opens the spin game screen from a tile of JoinLinkFragment. It clears any screens above an
 * existing copy of that screen and plays the slide animation.
 */
package com.ralmeno.careinsurance.fragments;

import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.activitys.SpinGameActivity;

/**
 * The spin tile: opens SpinGameActivity with CLEAR_TOP and the slide animation.
 */
final class SpinGameClickListener implements View.OnClickListener {
    private JoinLinkFragment fragment;
    SpinGameClickListener(JoinLinkFragment frag) {
        fragment = frag;
    }
    @Override
    public final void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SpinGameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The transition override must follow startActivity directly, so it applies to the screen
        // just started in place of the default animation.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
