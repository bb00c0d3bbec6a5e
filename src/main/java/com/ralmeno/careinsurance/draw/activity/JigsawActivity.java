/*
 * Shows a shuffled jigsaw built from pieces handed over by open. The drawing, level and piece list
 * travel through static fields rather than the Intent, so open must run before the activity is
 * created. onCreate wraps the pieces in a PaddedBitmapAdapter, shuffles them and attaches a
 * long-click listener. That listener's handler, onGridItemLongClick, does the pick and swap
 * through the grid's picked position. When isSolved sees the ids back in order, solved reports it,
 * records the drawing with JigsawHistoryActivity and opens that screen.
 */
package com.ralmeno.careinsurance.draw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.draw.adapter.PaddedBitmapAdapter;
import com.ralmeno.careinsurance.draw.adapter.ReorderableAdapter;
import com.ralmeno.careinsurance.draw.data.level.PuzzleLevels;
import com.ralmeno.careinsurance.draw.views.JigsawGridView;

import java.util.List;
import java.util.Random;

/**
 * Jigsaw of a drawing: the pieces start shuffled; a long click picks a piece and the next long
 * click swaps it with the picked one. Once every piece is back in its place the puzzle is solved
 * and kept in the history.
 */
public class JigsawActivity extends AppCompatActivity
{
    // the puzzle to show: the drawing, its level and its pieces in their places
    private static Bitmap       image;
    private static PuzzleLevels level;
    private static List<Bitmap> pieces;

    /**
     * Opens the jigsaw of image, cut at level into pieces (row by row, each at its place).
     */
    public static void open(Context context, Bitmap image, PuzzleLevels level, List<Bitmap> pieces)
    {
        JigsawActivity.image = image;
        JigsawActivity.level = level;
        JigsawActivity.pieces = pieces;
        // FLAG_ACTIVITY_NEW_TASK allows open to start the activity from a context that is not an
        // activity, such as the one BitmapTask holds.
        context.startActivity(new Intent(context, JigsawActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw);

        // ids are handed out in the pieces' order, then the pieces are shuffled by swaps
        PaddedBitmapAdapter adapter = new PaddedBitmapAdapter(this, pieces, 0);
        Random random = new Random();
        // A Fisher–Yates shuffle through swapItems, repeated while the result is still solved so
        // that play never starts finished. For 9 pieces, i runs from 8 down to 1, and each
        // position is swapped with a random index from 0 to i.
        do
        {
            for (int i = adapter.getCount() - 1; i > 0; i--)
                adapter.swapItems(i, random.nextInt(i + 1));
        }
        while (isSolved(adapter));

        JigsawGridView grid = findViewById(R.id.jigsaw_grid);
        grid.setNumColumns(level.getGridSize());
        grid.setAdapter(adapter);
        grid.setOnItemLongClickListener(new JigsawLongClickListener(grid));
    }

    /**
     * First long click picks the piece at position, the next swaps it with the picked one.
     */
    public static boolean onGridItemLongClick(JigsawGridView grid, int position)
    {
        int picked = grid.getPicked();
        // A negative value means nothing is picked, so this click picks position. Otherwise the
        // pick is cleared and the swap below runs. Long-clicking the picked piece again swaps it
        // with itself, which only unpicks it.
        grid.setPicked(picked < 0 ? position : -1);
        if (picked >= 0)
        {
            ((ReorderableAdapter) grid.getAdapter()).swapItems(picked, position);
            // The check runs only after a swap, because a pick alone cannot change the order.
            if (isSolved(grid.getAdapter()))
                ((JigsawActivity) grid.getContext()).solved();
        }
        return true;
    }

    // every piece is in its place when the ids are in the order they were handed out
    private static boolean isSolved(ListAdapter adapter)
    {
        // Compares neighbouring ids. For example, ids 0, 2, 1 fail at i = 2 because 2 > 1, while
        // 0, 1, 2 pass every step.
        for (int i = 1; i < adapter.getCount(); i++)
            if (adapter.getItemId(i - 1) > adapter.getItemId(i))
                return false;
        return true;
    }

    private void solved()
    {
        ((TextView) findViewById(R.id.jigsaw_status)).setText(R.string.jigsaw_solved);
        Toast.makeText(this, R.string.jigsaw_solved, Toast.LENGTH_LONG).show();
        // The whole drawing and its level are kept rather than the pieces, so replaying from the
        // history cuts the drawing again.
        JigsawHistoryActivity.keep(image, level);
        startActivity(new Intent(this, JigsawHistoryActivity.class));
    }
}
