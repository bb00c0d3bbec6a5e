/*
 * Section tile for the balance request screen; it differs from the wallet tile only by its section
 * number.
 */
package com.ralmeno.careinsurance.activitys;

/**
 * Request tile: the interstitial flow of SectionTileClickListener, then MainActivity on section 5.
 */
final class RequestTileClickListener extends SectionTileClickListener {
    RequestTileClickListener(HomeActivity act) {
        // Section 5 matches the Balance Request position in SectionTabListener.
        super(act, 5);
    }
}
