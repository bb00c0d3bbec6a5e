/*
 * Lets the user draw on a DrawingView, set brush size, color or eraser, and turn the drawing into
 * a puzzle. onCreate hooks every child of the top options bar to onClick, which acts on the
 * clicked view's id. Its default branch opens a difficulty dialog whose LevelSelectListener calls
 * loadPuzzle with the chosen index. loadPuzzle snapshots the view's drawing cache and hands a copy
 * to a BitmapTask. The brush buttons are recolored whenever the paint color changes.
 */
package com.ralmeno.careinsurance.draw.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.draw.data.level.PuzzleLevels;
import com.ralmeno.careinsurance.draw.task.BitmapTask;
import com.ralmeno.careinsurance.draw.views.DrawingView;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Draw activity
 */
public class DrawActivity extends AppCompatActivity implements View.OnClickListener
{
    private static final String TAG = "DrawActivity";

    DrawingView                drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "Starting draw activity...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);

        // get drawing view
        drawingView = findViewById(R.id.drawing);
        // set initial size
        drawingView.setBrushSize(getResources().getInteger(R.integer.medium_size));
        // link to tool buttons
        for (View button : getChildViews(R.id.top_options))
        {
            button.setOnClickListener(this);
        }
        // color the brush buttons with the current paint color
        setBrushColor(drawingView.getPaintColor());
    }

    /**
     * Every child of all_brushes must be an ImageButton whose drawable is a GradientDrawable, or
     * the casts throw ClassCastException. Called at start and after a color is picked.
     */
    final void setBrushColor(@ColorInt int color)
    {
        for (View brushBtn : getChildViews(R.id.all_brushes))
        {
            ImageButton imgView = (ImageButton) brushBtn;
            ((GradientDrawable)imgView.getDrawable()).setColor(color);
        }
    }

    /**
     * Returns only the direct children of the LinearLayout, in layout order; nested views are not
     * included. The id must name a LinearLayout in the current content view.
     */
    private List<View> getChildViews(@IdRes int parentId)
    {
        List<View> views = new ArrayList<>();
        LinearLayout parent = findViewById(parentId);
        int parentCount = parent.getChildCount();
        for (int count = 0; count < parentCount; count++)
            views.add(parent.getChildAt(count));

        return views;
    }

    @Override
    public void onClick(View v)
    {
        Log.d(TAG, "view id clicked: " + v.getId());
        switch (v.getId())
        {
            case R.id.erase_btn:
                drawingView.setErase(true);
                break;
            case R.id.new_btn:
                // Both buttons share one callback that clears only on the positive action, so
                // cancel just dismisses.
                new MaterialDialog.Builder(this)
                        .onPositive(createClearConfirmListener())
                        .onNegative(createClearConfirmListener())
                        .title(R.string.action_new_drawing)
                        .positiveText(R.string.action_ok)
                        .negativeText(R.string.action_cancel)
                        .content(R.string.action_new_q)
                        .show();
                break;
            case R.id.color_pick:
                // Eraser mode ends as soon as the picker opens, even if the picker is then
                // cancelled.
                drawingView.setErase(false);
                Log.d(TAG, "show color picker dialog...");
                new AmbilWarnaDialog(this, drawingView.getPaintColor(), false, new AmbilWarnaDialog.OnAmbilWarnaListener()
                {

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog)
                    {
                        Log.d(TAG, "cancel clicked...");
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, @ColorInt int color)
                    {
                        Log.d(TAG, "selected color: " + color);
                        // The paint is updated first, then the brush icons are recolored with the
                        // same value.
                        drawingView.setPaintColor(color);
                        setBrushColor(color);
                    }
                }).show();
                break;
            // Any id not matched above opens a single-choice difficulty list with index 0
            // preselected; the chosen index goes to loadPuzzle through LevelSelectListener.
            default:
                new MaterialDialog.Builder(this)
                        .title(R.string.level_difficulty)
                        .items("Easy", "Medium", "Hard")
                        .itemsCallbackSingleChoice(0, new LevelSelectListener(this))
                        .positiveText(R.string.action_ok)
                        .negativeText(R.string.action_cancel)
                        .show();
                break;
        }
    }

    // load newly created drawing for puzzle
    final boolean loadPuzzle(int which)
    {
        Context context = getApplicationContext();

        // The cache must be enabled before getDrawingCache so that it returns a bitmap of what is
        // drawn.
        drawingView.setDrawingCacheEnabled(true);
        Bitmap savedBitmap = drawingView.getDrawingCache();
        BitmapTask pbt = new BitmapTask(context, PuzzleLevels.fromIndex(which));
        ApiUtils.showLoading(context, "Loading...");
        // A mutable copy in the same config is passed so the task keeps its own bitmap after
        // destroyDrawingCache releases the view's cache on the next line.
        pbt.execute(savedBitmap.copy(savedBitmap.getConfig(), true));
        drawingView.destroyDrawingCache();

        // Always true; LevelSelectListener returns this value as the dialog callback's result.
        return true;
    }

    /**
     * Dialog handler that starts a new drawing when the positive button is pressed
     */
    private MaterialDialog.SingleButtonCallback createClearConfirmListener()
    {
        return (dialog, which) ->
        {
            // which is the button pressed; only POSITIVE clears the drawing, and the dialog is
            // dismissed either way.
            if (DialogAction.POSITIVE.equals(which))
            {
                drawingView.startNew();
            }
            dialog.dismiss();
        };
    }

    /**
     * Leaves eraser mode, then reads the size for the clicked brush from integer resources; the
     * medium button and any unknown id both get medium_size.
     */
    public void handleBrushSize(View v)
    {
        drawingView.setErase(false);
        switch (v.getId())
        {
            case R.id.large_brush:
                drawingView.setBrushSize(getResources().getInteger(R.integer.large_size));
                break;
            case R.id.largest_brush:
                drawingView.setBrushSize(getResources().getInteger(R.integer.largest_size));
                break;
            case R.id.small_brush:
                drawingView.setBrushSize(getResources().getInteger(R.integer.small_size));
                break;
            default:
                drawingView.setBrushSize(getResources().getInteger(R.integer.medium_size));
                break;
        }
    }
}
