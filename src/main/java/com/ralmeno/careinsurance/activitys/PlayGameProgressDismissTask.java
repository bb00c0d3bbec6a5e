/*
 * A Runnable posted with a delay; it closes PlayGameActivity's progress dialog if no ad callback
 * has closed it first.
 */
package com.ralmeno.careinsurance.activitys;

final class PlayGameProgressDismissTask implements Runnable
{
    private PlayGameActivity activity;

    PlayGameProgressDismissTask(PlayGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Timer dismissal posted by onCreate three seconds after the dialog appears; onDestroy
        // may have dismissed and dropped it already.
        if (activity.progressDialog != null) {
            // Calling dismiss on a dialog that is already hidden does nothing, so this can safely
            // run after an ad callback has dismissed it.
            activity.progressDialog.dismiss();
        }
    }
}
