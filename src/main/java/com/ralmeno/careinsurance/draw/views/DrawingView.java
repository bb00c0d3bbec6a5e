/*
 * Keeps a canvas backed by a bitmap that onSizeChanged recreates at the view's size. onTouchEvent
 * paints strokes onto it, and onDraw copies it to the screen. A single Paint carries the colour,
 * stroke width and erase mode set by the setters, and each change applies only to strokes drawn
 * after it. The bitmap is replaced on every size change, so a drawing does not survive a resize.
 */
package com.ralmeno.careinsurance.draw.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger painting surface: the finger's path is painted onto a bitmap the size of the view in
 * the current colour and brush size (transparent while erasing).
 */
public class DrawingView extends View
{
    private final Paint drawPaint = new Paint();
    private Bitmap      canvasBitmap;
    private Canvas      drawCanvas;
    /**
     * The last touch point, which is where the next line segment starts.
     */
    private float       lastX, lastY;

    public DrawingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Opaque dark red is the colour until setPaintColor is called.
        drawPaint.setColor(0xFF660000);
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // At least 1 by 1, because Bitmap.createBitmap rejects zero sizes.
        canvasBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(canvasBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX(), y = event.getY();
        // getActionMasked strips the pointer index bits. Only the first pointer's coordinates
        // drive the stroke.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                drawCanvas.drawPoint(x, y, drawPaint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // round caps join the segments into one stroke
                drawCanvas.drawLine(lastX, lastY, x, y, drawPaint);
                break;
            default:
                // Other actions, such as cancel, are not consumed and leave the last point
                // unchanged.
                return false;
        }
        // Stored for the next MOVE or UP segment, which starts from here.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * The size is in dp, as the R.integer brush sizes are.
     */
    public void setBrushSize(float size)
    {
        // For example, 10 dp on a screen with density 2.0 gives a 20-pixel stroke.
        drawPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                getResources().getDisplayMetrics()));
    }

    @ColorInt
    public int getPaintColor()
    {
        return drawPaint.getColor();
    }

    public void setPaintColor(@ColorInt int color)
    {
        drawPaint.setColor(color);
    }

    public void setErase(boolean erase)
    {
        // CLEAR turns painted pixels transparent, and null returns to normal painting in the
        // current colour.
        drawPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * Clears the drawing.
     */
    public void startNew()
    {
        // Needs the bitmap that onSizeChanged creates, so it only works after the view has been
        // laid out.
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }
}
