/*
 * Click listener that does nothing; both constructor arguments are ignored and not stored.
 */
package com.ralmeno.careinsurance.activitys;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(ImpressionDisplayActivity impressionDisplayActivity, ImpressionDisplayActivity impressionDisplayActivity2) {
    }

    @Override
    public final void onClick(View view) {
    }
}
