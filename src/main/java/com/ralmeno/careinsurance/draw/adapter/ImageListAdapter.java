/*
 * Base adapter holding its own list of items plus a view type. The constructor gives each item an
 * id, in data order, before storing it, and swapItems reorders only this list.
 */
package com.ralmeno.careinsurance.draw.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class ImageListAdapter extends IdTrackingAdapter
{
    private List<Object>            items = new ArrayList<>();
    private int                     viewType;

    ImageListAdapter(Context context, List<?> data, int viewType)
    {
        this.viewType = viewType;
        // Ids are assigned in data order, so the first item gets 0 and the second gets 1.
        data.forEach(this::assignId);
        items.addAll(data);
    }

    @Override
    public void swapItems(int firstPosition, int secondPosition)
    {
        // A second position at or past the end is ignored with no change or notify; other
        // out-of-range positions reach Collections.swap, which throws IndexOutOfBoundsException.
        // After swapping [A(0), B(1)], getItemId(0) returns 1.
        if (secondPosition < getCount())
        {
            // swap the items in list and send the notify
            Collections.swap(items, firstPosition, secondPosition);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int index)
    {
        return items.get(index);
    }

    @Override
    public int getViewType()
    {
        return viewType;
    }
}
