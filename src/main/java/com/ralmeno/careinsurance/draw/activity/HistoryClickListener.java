/*
 * Shared stateless item-click handler that passes only the clicked row's adapter id to
 * JigsawHistoryActivity.onHistoryItemClick, ignoring view and position.
 */
package com.ralmeno.careinsurance.draw.activity;

import android.view.View;
import android.widget.AdapterView;

final class HistoryClickListener implements AdapterView.OnItemClickListener
{
    static final AdapterView.OnItemClickListener INSTANCE = new HistoryClickListener();

    private HistoryClickListener()
    {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        JigsawHistoryActivity.onHistoryItemClick(id);
    }
}
