/*
 * Click listener that starts a fixed activity from the fragment. The one-argument constructor
 * picks ImpressionDisplayActivity, and subclasses pass their own screen.
 */
package com.ralmeno.careinsurance.fragments;

import android.content.Intent;
import android.view.View;

import com.ralmeno.careinsurance.activitys.ImpressionDisplayActivity;

/**
 * The impression tile: opens ImpressionDisplayActivity. InstallOpenListener opens its own screen.
 */
class ImpressionOpenListener implements View.OnClickListener {
    private ImpressionFragment fragment;
    private Class<?> screen;

    ImpressionOpenListener(ImpressionFragment fragment) {
        this(fragment, ImpressionDisplayActivity.class);
    }

    ImpressionOpenListener(ImpressionFragment fragment, Class<?> screen) {
        this.fragment = fragment;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // The Intent carries no extras, so the opened screen gets nothing from the fragment.
        fragment.startActivity(new Intent(fragment.getActivity(), screen));
    }
}
