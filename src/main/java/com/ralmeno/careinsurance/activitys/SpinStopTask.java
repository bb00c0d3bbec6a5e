package com.ralmeno.careinsurance.activitys;

/**
 * Clears the activity's spinning flag. Only the second constructor argument is stored.
 */
final class SpinStopTask implements Runnable {
    private SpinGameActivity activity;

    SpinStopTask(SpinGameActivity spinGameActivity, SpinGameActivity spinGameActivity2) {
        this.activity = spinGameActivity2;
    }

    @Override
    public final void run() {
        this.activity.setSpinning(false);
    }
}
