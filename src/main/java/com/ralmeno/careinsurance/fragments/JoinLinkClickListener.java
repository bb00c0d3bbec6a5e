/*
 * Opens mApp's join link in whichever app handles a VIEW intent for it.
 */
package com.ralmeno.careinsurance.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralmeno.careinsurance.utils.mApp;

/**
 * The join tile: opens the join link the splash screen stored from menu/ as a VIEW intent.
 */
final class JoinLinkClickListener implements View.OnClickListener {
    private JoinLinkFragment fragment;
    JoinLinkClickListener(JoinLinkFragment frag) {
        fragment = frag;
    }
    @Override
    public final void onClick(View v) {
        try {
            // If no app can handle the link, the ActivityNotFoundException is only printed and the
            // tap does nothing.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApp.getJoinLink())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
