/*
 * Runnable that calls refreshImpressions on the activity; of its two constructor arguments, only
 * the second is kept.
 */
package com.ralmeno.careinsurance.activitys;

final class ImpressionRefreshTask implements Runnable {
    private ImpressionDisplayActivity activity;

    ImpressionRefreshTask(ImpressionDisplayActivity impressionDisplayActivity,
                          ImpressionDisplayActivity impressionDisplayActivity2) {
        this.activity = impressionDisplayActivity2;
    }

    public final void run() {
        this.activity.refreshImpressions();
    }
}
