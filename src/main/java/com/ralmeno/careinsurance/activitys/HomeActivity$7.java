package com.ralmeno.careinsurance.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralmeno.careinsurance.utils.SocialLinks;

/**
 * The Facebook tile: opens SocialLinks.facebookUrl as a VIEW intent; does nothing while it is null.
 */
final class HomeActivity$7 implements View.OnClickListener {
    private HomeActivity activity;
    HomeActivity$7(HomeActivity act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        if (SocialLinks.facebookUrl != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(SocialLinks.facebookUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SocialLinks.facebookUrl)));
            }
        }
    }
}
