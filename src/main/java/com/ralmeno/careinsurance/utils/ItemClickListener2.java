/*
 * Each tap passes the row's view and its adapter position together.
 */
package com.ralmeno.careinsurance.utils;

import android.view.View;

/**
 * Told by RecyclerTouchListener which row was tapped.
 */
public interface ItemClickListener2 {
    void onItemClick(View view, int position);
}
