/*
 * Adds nothing of its own: it only passes the fragment to SaveClickCallback, whose handling runs
 * unchanged.
 */
package com.ralmeno.careinsurance.fragments;

/**
 * The saveVideoTaskdata/ reply; handled as SaveClickCallback handles a saved click.
 */
final class WalletInfoCallback extends SaveClickCallback {
    WalletInfoCallback(ImpressionFragment fragment) {
        super(fragment);
    }
}
