package com.ralmeno.careinsurance.fragments;

import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.activitys.ImpressionDisplayActivity;

/**
 * The impression tile: opens ImpressionDisplayActivity.
 */
final class ImpressionOpenListener implements View.OnClickListener {
    private ImpressionFragment fragment;

    ImpressionOpenListener(ImpressionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), ImpressionDisplayActivity.class));
    }
}
