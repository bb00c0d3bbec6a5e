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
 * Basic image adapter for sequential list of bitmaps
 */
public final class BitmapAdapter extends ImageListAdapter
{
    private Context      context;
    private List<Bitmap> bitmaps;

    public BitmapAdapter(Context context, List<Bitmap> bitmaps, int viewType)
    {
        super(context, bitmaps, viewType);
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public final boolean isRotatable()
    {
        // Unlike the padded adapter, items here are not rotatable.
        return false;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent)
    {
        ImageView view;
        Bitmap bitmap = bitmaps.get(index);
        if (convertView == null)
        {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        else
        {
            // Any recycled view passed in must be an ImageView, or the cast fails.
            view = (ImageView) convertView;
        }
        // Each cell, new or recycled, takes its bitmap's pixel size, so a 120x80 bitmap gets a
        // 120x80 cell with no padding.
        view.setLayoutParams(new AbsListView.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        return view;
    }
}
