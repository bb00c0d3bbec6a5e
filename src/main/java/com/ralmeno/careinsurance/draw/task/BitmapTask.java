/*
 * An AsyncTask that takes one Bitmap and cuts it into gridSize by gridSize pieces in
 * doInBackground. onPostExecute, on the main thread, passes the pieces, the image and the level to
 * JigsawActivity.open. The image field carries the input from the background step to
 * onPostExecute.
 */
package com.ralmeno.careinsurance.draw.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralmeno.careinsurance.draw.activity.JigsawActivity;
import com.ralmeno.careinsurance.draw.data.level.PuzzleLevels;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a drawing into its level's grid of pieces off the main thread, then opens the jigsaw of
 * those pieces.
 */
public class BitmapTask extends AsyncTask<Bitmap, Void, List<Bitmap>>
{
    private final Context      context;
    private final PuzzleLevels level;
    private Bitmap             image;

    public BitmapTask(Context context, PuzzleLevels level)
    {
        this.context = context;
        this.level = level;
    }

    @Override
    protected List<Bitmap> doInBackground(Bitmap... bitmaps)
    {
        // Only the first bitmap passed to execute is used.
        image = bitmaps[0];
        int size = level.getGridSize();
        // Integer division drops the remainder, so pixels beyond size times the piece size are
        // left out. For example, a width of 1000 at size 3 gives 333-pixel pieces and drops the
        // last column of pixels.
        int width = image.getWidth() / size, height = image.getHeight() / size;
        // row by row, so each piece's index is its place
        List<Bitmap> pieces = new ArrayList<>();
        for (int row = 0; row < size; row++)
            for (int column = 0; column < size; column++)
                pieces.add(Bitmap.createBitmap(image, column * width, row * height, width, height));
        return pieces;
    }

    @Override
    protected void onPostExecute(List<Bitmap> pieces)
    {
        JigsawActivity.open(context, image, level, pieces);
    }
}
