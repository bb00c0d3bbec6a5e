/*
 * Dialog click handler that JoinLinkFragment builds with the option labels it shows. It compares
 * the chosen label's text, so the labels must match the two strings below exactly. Any other
 * option only closes the dialog.
 */
package com.ralmeno.careinsurance.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The "Select Option" choice. Request codes 1 (camera) and 2 (gallery) match the branches in
 * JoinLinkFragment.onActivityResult; the fragment starts them so the result comes back to it.
 */
final class ImageSourceOptionListener implements DialogInterface.OnClickListener {
    private JoinLinkFragment fragment;
    private CharSequence[] options;
    ImageSourceOptionListener(JoinLinkFragment frag, CharSequence[] opts) {
        fragment = frag;
        options = opts;
    }
    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // Dismissed first, so the dialog closes whichever option was picked.
        dialog.dismiss();
        if (options[item].equals("Take Photo")) {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } else if (options[item].equals("Choose From Gallery")) {
            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        }
    }
}
