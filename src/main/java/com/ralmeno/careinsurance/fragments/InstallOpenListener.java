/*
 * Reuses ImpressionOpenListener's click handling and only passes InstallDisplayActivity as the
 * screen to start.
 */
package com.ralmeno.careinsurance.fragments;

import com.ralmeno.careinsurance.activitys.InstallDisplayActivity;

/**
 * The install tile: opens InstallDisplayActivity, which reports the install when the user comes
 * back to it.
 */
final class InstallOpenListener extends ImpressionOpenListener {
    InstallOpenListener(ImpressionFragment fragment) {
        super(fragment, InstallDisplayActivity.class);
    }
}
