package com.ralmeno.careinsurance.fragments;

import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.activitys.InstallDisplayActivity;

/**
 * The install tile: opens InstallDisplayActivity, which reports the install when the user comes
 * back to it.
 */
final class InstallOpenListener implements View.OnClickListener {
    private ImpressionFragment fragment;

    InstallOpenListener(ImpressionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), InstallDisplayActivity.class));
    }
}
