package com.ralmeno.careinsurance.activitys;

/**
 * Ends the "press BACK again" window by clearing the activity's exitPending flag. Only the second
 * constructor argument is stored.
 */
final class SpinStopTask implements Runnable {
    private SpinGameActivity activity;

    SpinStopTask(SpinGameActivity spinGameActivity, SpinGameActivity spinGameActivity2) {
        this.activity = spinGameActivity2;
    }

    @Override
    public final void run() {
        this.activity.exitPending = false;
    }
}
