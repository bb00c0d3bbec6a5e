/*
 * Draws a grey ring with a coloured arc whose sweep is remaining divided by max, with the
 * remaining count as text in the centre. Callers set max, step and remaining, then call countDown
 * once per tick. Each call lowers remaining by step, redraws the view it is given and tells the
 * listener on the call that reaches zero. After that, countDown does nothing until setRemaining
 * sets a positive value again, which also clears the finished flag that setFinished can raise to
 * pause the count.
 */
package com.ralmeno.careinsurance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with the remaining seconds in its middle. Each countDown call takes step seconds off;
 * the arc shows remaining out of max, and the listener hears when the count reaches zero.
 */
public class CircleCountDownView extends View {

    /**
     * Told once when countDown brings the remaining time to zero.
     */
    public interface Listener {
        void onFinish();
    }

    /**
     * Both paints and the oval are reused on every onDraw, which only resets their size, colour
     * and bounds, so drawing allocates nothing new.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int step = 1;
    /**
     * Starts at 1 and setMax never lets it drop below 1, so the sweep in onDraw never divides by
     * zero.
     */
    private int max = 1;
    private int startValue;
    private long remaining;
    private boolean finished;
    private Listener listener;

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setRemaining(long remaining) {
        this.remaining = remaining;
        finished = false;
        invalidate();
    }

    public long getRemaining() {
        return remaining;
    }

    public void setMax(int max) {
        // A max of 0 or less becomes 1; for example, setMax(0) gives max 1.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public int getStartValue() {
        return startValue;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Takes one step off the remaining time (never below zero) and redraws the given view.
     */
    public void countDown(View view) {
        // A finished flag or a count already at or below zero ends the call before anything
        // changes, so the listener can't fire a second time for the same run.
        if (finished || remaining <= 0) {
            return;
        }
        // The clamp keeps the count from going negative when step doesn't divide it evenly:
        // remaining 3 with step 2 gives 1, then max(0, -1) gives 0.
        remaining = Math.max(0, remaining - step);
        view.invalidate();
        // This fires only on the call that moves remaining to exactly zero, and only if a listener
        // is set.
        if (remaining == 0 && listener != null) {
            listener.onFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the shorter side and its stroke is a twelfth of that side.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        // The oval is inset by half the stroke on each side because a stroke is centred on its
        // path, so the ring stays inside the view; a 120 by 120 view gives stroke 10 and an oval
        // from 5 to 115.
        oval.set((getWidth() - size + stroke) / 2, (getHeight() - size + stroke) / 2,
                (getWidth() + size - stroke) / 2, (getHeight() + size - stroke) / 2);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.DKGRAY);
        canvas.drawOval(oval, ringPaint);
        ringPaint.setColor(Color.rgb(0x81, 0xc6, 0x39));
        // The arc starts at the top (-90 degrees) and sweeps clockwise in proportion to remaining
        // over max; remaining 30 with max 60 gives 180 degrees.
        canvas.drawArc(oval, -90, 360f * remaining / max, false, ringPaint);
        textPaint.setTextSize(size / 3);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs sit centred on the view's middle.
        canvas.drawText(String.valueOf(remaining), getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
