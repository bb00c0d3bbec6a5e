/*
 * Lists solved drawings from a static LinkedHashMap that JigsawActivity fills through keep, so the
 * list outlives this activity. showHistory rebuilds the grid from the map's keys in insertion
 * order. The static click handlers turn a grid id back into a key by copying the keys into a list
 * and taking that index. A click replays the drawing by running BitmapTask with its kept level.
 * current points at the live activity so that the static handlers can reach it.
 */
package com.ralmeno.careinsurance.draw.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.draw.adapter.BitmapAdapter;
import com.ralmeno.careinsurance.draw.data.level.PuzzleLevels;
import com.ralmeno.careinsurance.draw.task.BitmapTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Solved puzzles: a click plays one again, a long click removes it. The history is kept in
 * memory for as long as the app runs.
 */
public class JigsawHistoryActivity extends AppCompatActivity
{
    // solved drawings, oldest first, with the level each was solved at
    private static final Map<Bitmap, PuzzleLevels> history = new LinkedHashMap<>();
    /**
     * Set in onCreate and read by the static handlers, so they need an instance of this activity
     * to be alive.
     */
    private static JigsawHistoryActivity           current;

    static void keep(Bitmap image, PuzzleLevels level)
    {
        // The keys are Bitmap objects. Keeping the same Bitmap again only updates its level and
        // leaves its place in the order unchanged.
        history.put(image, level);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw_history);
        current = this;
        GridView grid = findViewById(R.id.jigsaw_history);
        // Singleton listeners. They pass the clicked id on to the static handlers below.
        grid.setOnItemClickListener(HistoryClickListener.INSTANCE);
        grid.setOnItemLongClickListener(HistoryLongClickListener.INSTANCE);
        showHistory();
    }

    @Override
    protected void onDestroy()
    {
        // Clears current only if a newer instance has not already replaced it.
        if (current == this)
            current = null;
        super.onDestroy();
    }

    // thumbnails a third of the drawing's size, so the adapter's ids are the history's indexes
    private void showHistory()
    {
        List<Bitmap> thumbnails = new ArrayList<>();
        for (Bitmap image : history.keySet())
            thumbnails.add(Bitmap.createScaledBitmap(image, Math.max(image.getWidth() / 3, 1),
                    Math.max(image.getHeight() / 3, 1), true));
        ((GridView) findViewById(R.id.jigsaw_history)).setAdapter(new BitmapAdapter(this, thumbnails, 0));
    }

    /**
     * Opens the kept puzzle with this id again, shuffled.
     */
    public static void onHistoryItemClick(long id)
    {
        // The id is the key's index in insertion order. It matches showHistory's thumbnail order
        // as long as the map has not changed since the grid was built.
        Bitmap image = new ArrayList<>(history.keySet()).get((int) id);
        new BitmapTask(current, history.get(image)).execute(image);
        // The toast covers the time BitmapTask spends cutting pieces before the jigsaw opens.
        ApiUtils.showLoading(current, "Loading...");
    }

    /**
     * Removes the kept puzzle with this id.
     */
    public static boolean onHistoryItemLongClick(long id)
    {
        history.remove(new ArrayList<>(history.keySet()).get((int) id));
        // Rebuilds the adapter so that positions and ids follow the new key order after the
        // removal.
        current.showHistory();
        return true;
    }
}
