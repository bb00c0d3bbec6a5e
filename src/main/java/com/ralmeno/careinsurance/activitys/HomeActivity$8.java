package com.ralmeno.careinsurance.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralmeno.careinsurance.utils.SocialLinks;

/**
 * The YouTube tile: opens SocialLinks.youtubeUrl as a VIEW intent; does nothing while it is null.
 */
final class HomeActivity$8 implements View.OnClickListener {
    private HomeActivity activity;
    HomeActivity$8(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        if (SocialLinks.youtubeUrl != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(SocialLinks.youtubeUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SocialLinks.youtubeUrl)));
            }
        }
    }
}
