/*
 * Section tile for the team screen; it differs from the wallet tile only by its section number.
 */
package com.ralmeno.careinsurance.activitys;

/**
 * Team tile: the interstitial flow of SectionTileClickListener, opening MainActivity on section 4.
 */
final class TeamTileClickListener extends SectionTileClickListener {
    TeamTileClickListener(HomeActivity act) {
        // Section 4 matches the My Team position in SectionTabListener.
        super(act, 4);
    }
}
