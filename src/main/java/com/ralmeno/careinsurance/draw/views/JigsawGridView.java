/*
 * A GridView that remembers one picked position and draws a red 6-pixel frame around that piece
 * after its children are drawn. setPicked invalidates the view so that the frame moves or
 * disappears at once. JigsawActivity sets the value.
 */
package com.ralmeno.careinsurance.draw.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Grid of jigsaw pieces that frames the piece picked for a swap.
 */
public class JigsawGridView extends GridView
{
    private final Paint pickPaint = new Paint();
    private int         picked = -1;

    public JigsawGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        pickPaint.setStyle(Paint.Style.STROKE);
        pickPaint.setStrokeWidth(6);
        pickPaint.setColor(Color.RED);
    }

    /**
     * Position of the picked piece, -1 when none is picked.
     */
    public int getPicked()
    {
        return picked;
    }

    public void setPicked(int position)
    {
        picked = position;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // Child indexes count from the first visible position, so a picked piece scrolled off
        // screen gives null and no frame. With picked at -1 the index is negative, getChildAt
        // returns null, and the check below also guards that case.
        View piece = getChildAt(picked - getFirstVisiblePosition());
        if (picked >= 0 && piece != null)
            canvas.drawRect(piece.getLeft(), piece.getTop(), piece.getRight(), piece.getBottom(), pickPaint);
    }
}
