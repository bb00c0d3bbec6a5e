/*
 * Long-click handler bound to one grid view at construction; it passes that grid and the item's
 * position, not its id, to JigsawActivity.onGridItemLongClick and returns that result.
 */
package com.ralmeno.careinsurance.draw.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralmeno.careinsurance.draw.views.JigsawGridView;

final class JigsawLongClickListener implements AdapterView.OnItemLongClickListener
{
    private final JigsawGridView gridView;

    JigsawLongClickListener(JigsawGridView gridView)
    {
        this.gridView = gridView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
            long id)
    {
        return JigsawActivity.onGridItemLongClick(gridView, position);
    }
}
