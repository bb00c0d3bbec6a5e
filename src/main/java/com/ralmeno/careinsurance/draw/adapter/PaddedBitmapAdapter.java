package com.ralmeno.careinsurance.draw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.List;

/**
 * Image adapter for a list of bitmaps, with a one pixel padding around each image
 */
public final class PaddedBitmapAdapter extends ImageListAdapter
{
    private Context      context;
    private List<Bitmap> bitmaps;

    /**
     * The base class stores its own list for ordering and ids; this list is kept for building
     * views.
     */
    public PaddedBitmapAdapter(Context context, List<Bitmap> bitmaps, int viewType)
    {
        super(context, bitmaps, viewType);
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public final boolean isRotatable()
    {
        // Unlike BitmapAdapter, this adapter reports its items as rotatable.
        return true;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent)
    {
        ImageView view;
        if (convertView == null)
        {
            // The cell size is only read when a new view has to be built.
            Bitmap bitmap = bitmaps.get(index);
            // create a new view
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A 100x100 bitmap gets a 100x100 cell; the one pixel padding leaves 98x98, which
            // CENTER_CROP fills by scaling and cropping the image.
            view.setLayoutParams(new AbsListView.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
            view.setPadding(1, 1, 1, 1);
        }
        else
        {
            // recycle existing view
            view = (ImageView) convertView;
        }
        // show the bitmap now at this position, so swapped items show swapped
        view.setImageDrawable(new BitmapDrawable(context.getResources(), (Bitmap) getItem(index)));
        return view;
    }
}
