/*
 * Keeps the fragment given at construction and passes it to JoinLinkFragment's static
 * showImageSourceDialog on every tap.
 */
package com.ralmeno.careinsurance.fragments;

import android.view.View;

/**
 * Profile photo tap: offers camera or gallery through JoinLinkFragment.showImageSourceDialog.
 */
final class ProfileImageClickListener implements View.OnClickListener {
    private JoinLinkFragment fragment;
    ProfileImageClickListener(JoinLinkFragment frag) {
        fragment = frag;
    }
    @Override
    public final void onClick(View v) {
        JoinLinkFragment.showImageSourceDialog(fragment);
    }
}
