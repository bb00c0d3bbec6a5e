package com.ralmeno.careinsurance.activitys;

/**
 * History tile: the interstitial flow of SectionTileClickListener, then MainActivity on section 6.
 */
final class HistoryTileClickListener extends SectionTileClickListener {
    HistoryTileClickListener(HomeActivity act) {
        super(act, 6);
    }
}
