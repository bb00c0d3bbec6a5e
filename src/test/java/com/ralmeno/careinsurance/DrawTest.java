/*
 * Drives DrawActivity with synthetic touch events and checks what the drawing view renders, pixel
 * by pixel, under native graphics. Each test opens a fresh activity and draws horizontal strokes.
 * Tests then check the colour at x 70 after picking a colour, erasing, choosing brush sizes,
 * starting a new drawing or cutting the drawing into a jigsaw. The jigsaw test follows the started
 * intent into JigsawActivity and checks how the pieces are laid out.
 */
package com.ralmeno.careinsurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmeno.careinsurance.draw.activity.DrawActivity;
import com.ralmeno.careinsurance.draw.activity.JigsawActivity;
import com.ralmeno.careinsurance.draw.views.DrawingView;
import com.ralmeno.careinsurance.draw.views.JigsawGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {
    /**
     * WHITE is what a blank canvas reads as, and RED is the colour the tests expect from the
     * default paint.
     */
    private static final int WHITE = 0xFFFFFFFF, RED = 0xFF660000;
    private DrawActivity draw;
    private DrawingView view;

    @Before
    public void open() {
        // A fresh activity before every test means each one starts from a blank canvas with the
        // default brush.
        draw = Robolectric.setupActivity(DrawActivity.class);
        view = draw.findViewById(R.id.drawing);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0, which is enough for the view's touch
        // handling here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The line runs from x 20 to x 120 at height y, so the point sampled at x 70 lies on it.
     */
    private void stroke(float y) {
        touch(view, MotionEvent.ACTION_DOWN, 20, y);
        touch(view, MotionEvent.ACTION_MOVE, 70, y);
        touch(view, MotionEvent.ACTION_UP, 120, y);
    }

    /** What the screen shows at (70, y). */
    private int pixel(int y) {
        // The whole view is rendered anew for each sample, so the result reflects everything drawn
        // so far.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel(70, y);
    }

    private View child(int parent, int i) {
        return ((ViewGroup) draw.findViewById(parent)).getChildAt(i);
    }

    @Test
    public void fingerPaintsInTheColourPicked() {
        stroke(50);
        assertEquals(RED, pixel(50));
        draw.findViewById(R.id.color_pick).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The colour picker lays out its hue bar only after the looper runs, and the touch below
        // needs its measured height.
        idle();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A touch at the left edge, halfway down the hue bar, chooses the colour that the test
        // then expects as cyan.
        touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        int cyan = 0xFF006666;
        assertEquals(cyan, view.getPaintColor());
        // The fourth brush button is tinted with the chosen colour, as the picker's result should
        // show.
        GradientDrawable brush = (GradientDrawable) ((ImageButton) child(R.id.all_brushes, 3)).getDrawable();
        assertEquals(cyan, brush.getColor().getDefaultColor());
        stroke(100);
        assertEquals(cyan, pixel(100));
        // The earlier red stroke keeps its colour; only new strokes take the new paint.
        assertEquals(RED, pixel(50));
    }

    @Test
    public void eraserPaintsTransparentUntilABrushIsChosen() {
        stroke(50);
        draw.findViewById(R.id.erase_btn).performClick();
        // Erasing over the red line makes it read as the blank canvas colour.
        stroke(50);
        assertEquals(WHITE, pixel(50));
        // Choosing a brush ends erasing and brings back the paint colour, so this stroke is red
        // again.
        draw.findViewById(R.id.small_brush).performClick();
        stroke(150);
        assertEquals(RED, pixel(150));
        // With the small brush, 8 pixels below the line is still blank.
        assertEquals(WHITE, pixel(158));
        draw.findViewById(R.id.largest_brush).performClick();
        stroke(250);
        // The largest brush is thick enough to colour 18 pixels below the line.
        assertEquals(RED, pixel(268));
    }

    @Test
    public void newClearsOnlyWhenConfirmed() {
        stroke(50);
        draw.findViewById(R.id.new_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(RED, pixel(50));
        draw.findViewById(R.id.new_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(WHITE, pixel(50));
    }

    @Test
    public void puzzleCutsTheDrawingAtTheLevelChosen() throws Exception {
        stroke(50);
        // The fourth top option opens the level list.
        child(R.id.top_options, 3).performClick();
        MaterialDialog levels = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The recycler view has no view holders until the looper has run a layout pass.
        idle();
        // Choosing the third level is what gives the five-by-five grid checked below.
        levels.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        levels.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand the started intent back. The intent is read
        // from the application because it is started after the Loading toast, asynchronously.
        Backend.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        JigsawActivity jigsaw = Robolectric.buildActivity(JigsawActivity.class, next[0]).setup().get();
        JigsawGridView grid = jigsaw.findViewById(R.id.jigsaw_grid);
        assertEquals(5, grid.getNumColumns());
        assertEquals(25, grid.getAdapter().getCount());
        // Each piece is one fifth of the drawing's width.
        assertEquals(view.getWidth() / 5, ((Bitmap) grid.getAdapter().getItem(0)).getWidth());
    }
}
