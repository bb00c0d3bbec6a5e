package com.ralmeno.careinsurance.appbar;

import android.support.design.widget.AppBarLayout;

/**
 * Tracks whether the app bar is expanded, collapsed or in between,
 * and reports how far it has collapsed.
 */

public abstract class CollapseListener implements AppBarLayout.OnOffsetChangedListener {
    private ScrollState state = ScrollState.IDLE;
    private float offset = 0;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is y offset of toolbar, and it is 0 is toolbar is totally expanded, so from 0 to -height is collapsing
        if (verticalOffset == 0) {
            if (state != ScrollState.EXPANDED) {
                state = ScrollState.EXPANDED;
            }
            state = ScrollState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != ScrollState.COLLAPSED) {
                state = ScrollState.COLLAPSED;
            }
            state = ScrollState.COLLAPSED;
        } else {
            if (state != ScrollState.IDLE) {
                state = ScrollState.IDLE;
            }
            state = ScrollState.IDLE;
        }

        // only report the progress when it has changed
        float tempOffset = Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange());
        // offset starts at 0, so a first callback at the fully expanded position reports nothing.
        if (tempOffset == offset) {
            return;
        }
        offset = tempOffset;
        onCollapseProgress(offset);
    }


    /**
     * @param progress value is from 0 to 1, if 1, it means toolbar is hiding, otherwise visible
     */
    public abstract void onCollapseProgress(float progress);

}
