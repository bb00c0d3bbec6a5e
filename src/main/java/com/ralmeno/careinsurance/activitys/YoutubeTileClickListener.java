/*
 * Social tile that reads the YouTube link instead of the Facebook one.
 */
package com.ralmeno.careinsurance.activitys;

/**
 * The YouTube tile: opens SocialLinks.youtubeUrl as SocialLinkTileClickListener opens the Facebook
 * link.
 */
final class YoutubeTileClickListener extends SocialLinkTileClickListener {
    YoutubeTileClickListener(HomeActivity act) {
        // Passing true selects SocialLinks.youtubeUrl in the shared onClick.
        super(act, true);
    }
}
