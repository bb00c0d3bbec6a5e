/*
 * Difficulty dialog callback that hands the selected item's index to the activity's loadPuzzle and
 * returns its result to the dialog.
 */
package com.ralmeno.careinsurance.draw.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class LevelSelectListener implements MaterialDialog.ListCallbackSingleChoice
{
    private final DrawActivity activity;

    LevelSelectListener(DrawActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
    {
        return activity.loadPuzzle(which);
    }
}
