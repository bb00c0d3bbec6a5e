/*
 * Gives each item object a stable id from a running counter, keyed by the object, so an id follows
 * its item when positions change.
 */
package com.ralmeno.careinsurance.draw.adapter;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends base adapter to provide ids based on adapter data
 */
abstract class IdTrackingAdapter extends BaseAdapter implements ReorderableAdapter
{
    private Long                    currentId = 0L;
    private Map<Object, Long>       ids = new HashMap<>();

    @Override
    public final boolean hasStableIds()
    {
        return true;
    }

    @Override
    public final long getItemId(int position)
    {
        // Positions below 0 or at or past the number of tracked ids give -1; equal items share one
        // map key, so a later assignId replaces the earlier id.
        return position < 0 || position >= ids.size() ? -1L :
                ids.get(this.getItem(position));
    }

    final void assignId(Object object)
    {
        ids.put(object, currentId++);
    }
}
