/*
 * Runnable that keeps the fragment. run dismisses its progressDialog, so the dialog must exist
 * when the task runs.
 */
package com.ralmeno.careinsurance.fragments;

/**
 * Closes the fragment's progress overlay when the 3 s delay is over.
 */
class ProgressDismissTaskA implements Runnable {
    private ImpressionFragment fragment;

    ProgressDismissTaskA(ImpressionFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        fragment.progressDialog.dismiss();
    }
}
