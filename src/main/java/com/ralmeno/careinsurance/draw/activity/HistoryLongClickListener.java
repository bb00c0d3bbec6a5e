/*
 * Shared stateless long-click handler that passes the row's adapter id to
 * JigsawHistoryActivity.onHistoryItemLongClick and returns its result as whether the long click
 * was consumed.
 */
package com.ralmeno.careinsurance.draw.activity;

import android.view.View;
import android.widget.AdapterView;

final class HistoryLongClickListener implements AdapterView.OnItemLongClickListener
{
    static final AdapterView.OnItemLongClickListener INSTANCE = new HistoryLongClickListener();

    private HistoryLongClickListener()
    {
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
            long id)
    {
        return JigsawHistoryActivity.onHistoryItemLongClick(id);
    }
}
