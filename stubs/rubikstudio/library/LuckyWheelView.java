package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

import rubikstudio.library.model.LuckyItem;

/**
 * Stand-in for LuckyWheelView (not served by the registry): draws the items as coloured sectors
 * with their icon and text, the first one's middle under the pointer at the top. A spin turns
 * the set number of rounds and stops with the item at the target 0-based index under the
 * pointer; the listener is then told its 1-based position. A spin asked for while one is running
 * is ignored. The list of items is read at every draw.
 */
public class LuckyWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private List<LuckyItem> items;
    private int rounds = 5;
    private LuckyRoundItemSelectedListener listener;
    private boolean spinning;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        if (spinning) {
            return;
        }
        spinning = true;
        float sweep = 360f / items.size();
        setRotation(getRotation() % 360);
        animate().rotation(rounds * 360 - index * sweep)
                .setDuration(4000)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        spinning = false;
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index + 1);
                        }
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        paint.setTextSize(radius / 8);
        for (int k = 0; k < items.size(); k++) {
            LuckyItem item = items.get(k);
            // Item k's sector is centred k sweeps clockwise from the top.
            float start = -90 + (k - 0.5f) * sweep;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            canvas.save();
            canvas.rotate(k * sweep, cx, cy);
            paint.setColor(Color.WHITE);
            canvas.drawText(item.topText == null ? "" : item.topText, cx, cy - radius * 0.75f, paint);
            Drawable icon = item.icon == 0 ? null : ContextCompat.getDrawable(getContext(), item.icon);
            if (icon != null) {
                int half = (int) (radius / 8);
                int iy = (int) (cy - radius * 0.5f);
                icon.setBounds((int) cx - half, iy - half, (int) cx + half, iy + half);
                icon.draw(canvas);
            }
            canvas.restore();
        }
        // The pointer stays at the top of the screen while the view turns under it.
        canvas.rotate(-getRotation(), cx, cy);
        pointer.reset();
        pointer.moveTo(cx - radius / 10, cy - radius);
        pointer.lineTo(cx + radius / 10, cy - radius);
        pointer.lineTo(cx, cy - radius * 0.88f);
        pointer.close();
        paint.setColor(Color.BLACK);
        canvas.drawPath(pointer, paint);
    }

    /**
     * Told, when the wheel stops, the 1-based position of the item it stopped on.
     */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }
}
