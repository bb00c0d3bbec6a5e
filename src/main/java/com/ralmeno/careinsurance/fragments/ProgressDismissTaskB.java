/*
 * Adds nothing to ProgressDismissTaskA. It inherits the final run method.
 */
package com.ralmeno.careinsurance.fragments;

/**
 * The same close, posted after a video closed early.
 */
final class ProgressDismissTaskB extends ProgressDismissTaskA {
    ProgressDismissTaskB(ImpressionFragment fragment) {
        super(fragment);
    }
}
