/*
 * Records the container's width in activity.containerWidth after the first layout pass, then
 * unregisters itself so later layouts don't overwrite it; only the second constructor argument is
 * kept.
 */
package com.ralmeno.careinsurance.activitys;

import android.view.ViewTreeObserver;

final class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ImpressionDisplayActivity activity;

    LayoutWidthListener(ImpressionDisplayActivity impressionDisplayActivity, ImpressionDisplayActivity impressionDisplayActivity2) {
        this.activity = impressionDisplayActivity2;
    }

    public final void onGlobalLayout() {
        this.activity.containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.activity.containerView.getHeight();
        this.activity.containerWidth = activity.containerView.getWidth();
    }
}
