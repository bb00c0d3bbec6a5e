/*
 * Draws the game held by its GameController and turns touches into controller calls. onSizeChanged
 * lays out the header rectangles, the board and the cell size once per size change, and onDraw
 * reads the controller's public fields every frame. onTouchEvent records where a finger went down
 * and, on lift, chooses between a button tap and a swipe. The controller invalidates this view
 * after every change, so this class never asks for a redraw itself.
 */
package com.ralmeno.careinsurance.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The 2048 board of PlayGameActivity: score and high score, Undo and New game buttons, and the
 * tiles below them. A swipe is a move; a tap on a button undoes or starts a new game.
 */
public class GameBoardView extends View {

    // Tile colours for 2, 4, 8, ... 2048; larger tiles use the last one.
    private static final int[] COLORS = {0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179, 0xFFF59563, 0xFFF67C5F,
            0xFFF65E3B, 0xFFEDCF72, 0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F, 0xFFEDC22E, 0xFF3C3A32};
    private static final int DARK = 0xFF776E65;
    private static final int EMPTY = 0xFFCDC1B4;

    /**
     * Built with this view, the controller starts a new game at once, so the board already holds
     * two tiles before the first draw.
     */
    public final GameController controller = new GameController(this);
    /** Set by PlayGameActivity from the "save_state" setting; the activity itself does the saving. */
    public boolean autoSave;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF undoRect = new RectF();
    private final RectF newGameRect = new RectF();
    private final RectF boardRect = new RectF();
    private final RectF cellRect = new RectF();
    private float cell, gap, downX, downY;

    public GameBoardView(Context context) {
        super(context);
        setBackgroundColor(0xFFFAF8EF);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A header of two rows (scores, buttons) a quarter of the board high, the board below.
        float side = Math.min(w, h * 0.8f);
        float left = (w - side) / 2;
        // The layout needs side plus two header rows of side/8, which is 1.25 × side, and h × 0.8
        // keeps that within h. For a 1080 × 1920 view: side 1080, row 135, cell 270, gap 22.5,
        // board top 270.
        float row = side / 8;
        cell = side / GameController.SIZE;
        gap = cell / 12;
        undoRect.set(left + gap, row + gap, left + side / 2 - gap, 2 * row - gap);
        newGameRect.set(left + side / 2 + gap, row + gap, left + side - gap, 2 * row - gap);
        boardRect.set(left, 2 * row, left + side, 2 * row + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(undoRect.height() / 2);
        paint.setColor(DARK);
        canvas.drawText("Score: " + controller.score, undoRect.centerX(), undoRect.top * 0.7f, paint);
        canvas.drawText("Best: " + controller.highScore, newGameRect.centerX(), undoRect.top * 0.7f, paint);
        drawBox(canvas, undoRect, controller.canUndo ? 0xFF8F7A66 : EMPTY, "Undo", Color.WHITE);
        drawBox(canvas, newGameRect, 0xFF8F7A66, "New game", Color.WHITE);
        paint.setColor(0xFFBBADA0);
        canvas.drawRect(boardRect, paint);
        for (int x = 0; x < GameController.SIZE; x++) {
            for (int y = 0; y < GameController.SIZE; y++) {
                Tile tile = controller.board.tiles[x][y];
                float left = boardRect.left + x * cell;
                float top = boardRect.top + y * cell;
                // cellRect is reused for every cell, so drawing allocates no rectangles, and the
                // gap insets each tile on all four sides.
                cellRect.set(left + gap, top + gap, left + cell - gap, top + cell - gap);
                if (tile == null) {
                    drawBox(canvas, cellRect, EMPTY, "", DARK);
                    continue;
                }
                int value = tile.getValue();
                // Text shrinks with the digit count: one or two digits at 0.45 of a cell, three
                // digits at 0.36, four or more at 0.28.
                paint.setTextSize(cell * (value < 100 ? 0.45f : value < 1000 ? 0.36f : 0.28f));
                // Tile values are powers of two, so trailing zeros minus one index the colours: 2
                // gives 0, 16 gives 3, 2048 gives 10, and 4096 and above use the last colour.
                int shade = Math.min(Integer.numberOfTrailingZeros(value) - 1, COLORS.length - 1);
                drawBox(canvas, cellRect, COLORS[Math.max(shade, 0)], String.valueOf(value), value < 8 ? DARK : Color.WHITE);
                // The match is by identity. Every move creates new Tile objects, so only the
                // freshly spawned tile matches, and none does after an undo.
                if (tile == controller.spawner.last) {
                    // The tile that just appeared gets an outline.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(gap / 2);
                    paint.setColor(Color.WHITE);
                    canvas.drawRoundRect(cellRect, gap, gap, paint);
                    // The paint is shared, so the fill style must be restored here, or every later
                    // box would draw as an outline.
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
        if (controller.state != GameController.PLAYING) {
            paint.setTextSize(cell / 2);
            drawBox(canvas, boardRect, 0x99FFFFFF, controller.state == GameController.WON ? "You win!" : "Game over", DARK);
        }
    }

    private void drawBox(Canvas canvas, RectF rect, int color, String text, int textColor) {
        paint.setColor(color);
        canvas.drawRoundRect(rect, gap, gap, paint);
        paint.setColor(textColor);
        // Ascent is negative, so moving the baseline by half of descent plus ascent centres the
        // glyphs vertically in the rectangle.
        canvas.drawText(text, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // Movement under the touch slop counts as a tap. The tap is tested at the down point,
            // so it counts for a button even if the finger drifts slightly off it.
            if (Math.max(Math.abs(dx), Math.abs(dy)) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                if (undoRect.contains(downX, downY)) {
                    controller.undo();
                } else if (newGameRect.contains(downX, downY)) {
                    controller.newGame();
                }
            } else if (Math.abs(dx) > Math.abs(dy)) {
                controller.move(dx > 0 ? 1 : 3);
            } else {
                controller.move(dy > 0 ? 2 : 0);
            }
        }
        // Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP.
        return true;
    }
}
