/*
 * One listener serves both social tiles. The youtube flag picks which SocialLinks URL is read, and
 * it is read at click time, so a link set after the tiles were built is still used.
 */
package com.ralmeno.careinsurance.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralmeno.careinsurance.utils.SocialLinks;

/**
 * The Facebook tile: opens SocialLinks.facebookUrl as a VIEW intent; does nothing while it is null.
 * YoutubeTileClickListener does the same with the YouTube link.
 */
class SocialLinkTileClickListener implements View.OnClickListener {
    private HomeActivity activity;
    /**
     * Fixed at construction: false for the Facebook tile, true for YoutubeTileClickListener.
     */
    private boolean youtube;
    SocialLinkTileClickListener(HomeActivity act) {
        this(act, false);
    }
    SocialLinkTileClickListener(HomeActivity act, boolean youtube) {
        activity = act;
        this.youtube = youtube;
    }
    @Override
    public final void onClick(View v) {
        // The URL is read on every click rather than cached, so a link that is null at startup
        // does not disable the tile for good.
        String url = youtube ? SocialLinks.youtubeUrl : SocialLinks.facebookUrl;
        if (url != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // NO_HISTORY with NEW_DOCUMENT and MULTIPLE_TASK opens the page in a separate task
                // that leaves no back stack entry.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no activity accepts the flagged intent, the same URL is retried as a plain
                // VIEW intent.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        }
    }
}
