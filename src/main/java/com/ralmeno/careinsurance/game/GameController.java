/*
 * Holds the whole game state in public fields and changes it only through newGame, move and undo,
 * each of which ends by invalidating the view. move builds the next grid one line at a time,
 * copies the old grid into the undo grid, then spawns a tile and re-evaluates the state. undo
 * copies the old grid back. Board holds both grids, and Spawner, an inner class, writes new tiles
 * straight into the current one.
 */
package com.ralmeno.careinsurance.game;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The 2048 rules behind GameBoardView: moves (0 up, 1 right, 2 down, 3 left), score, high score,
 * one step of undo and the won/lost state. PlayGameActivity saves and restores these fields.
 */
public class GameController {

    public static final int SIZE = 4;
    public static final int GOAL = 2048;
    public static final int PLAYING = 0;
    public static final int WON = 1;
    public static final int LOST = 2;

    public final Board board = new Board();
    public final Spawner spawner = new Spawner();
    public long score;
    public long highScore;
    public long undoScore;
    public boolean canUndo;
    public int state;
    public int undoState;
    private final View view;

    /** view is redrawn after every change; it may be null. */
    public GameController(View view) {
        this.view = view;
        newGame();
    }

    /** Empties the board and the undo step and places two tiles; the high score stays. */
    public void newGame() {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                board.tiles[x][y] = null;
                board.undoTiles[x][y] = null;
            }
        }
        score = 0;
        undoScore = 0;
        canUndo = false;
        state = PLAYING;
        undoState = PLAYING;
        spawner.reset();
        spawner.spawn();
        spawner.spawn();
        refresh();
    }

    /** Slides all tiles to one side; a move that changes nothing, or one after the end, does nothing. */
    public void move(int direction) {
        // WON and LOST both freeze the board; after that, only undo or newGame can change it.
        if (state != PLAYING) {
            return;
        }
        Tile[][] next = new Tile[SIZE][SIZE];
        long gained = 0;
        boolean moved = false;
        for (int line = 0; line < SIZE; line++) {
            // Cell i = 0 of a line is the one at the side the tiles move to.
            int[] row = new int[SIZE];
            int count = 0;
            int last = 0; // value of the last placed tile while it may still merge, else 0
            for (int i = 0; i < SIZE; i++) {
                Tile tile = board.tiles[cellX(direction, line, i)][cellY(direction, line, i)];
                if (tile == null) {
                    continue;
                }
                // A merge resets last to 0, so a merged tile never merges twice. For example,
                // 2,2,2,2 becomes 4,4 with 8 gained, and 2,2,4 becomes 4,4 rather than 8.
                if (tile.getValue() == last) {
                    row[count - 1] = last * 2;
                    gained += last * 2;
                    last = 0;
                } else {
                    row[count++] = last = tile.getValue();
                }
            }
            for (int i = 0; i < SIZE; i++) {
                int x = cellX(direction, line, i);
                int y = cellY(direction, line, i);
                // A move counts only if some cell's value differs from before. Every non-empty
                // cell gets a new Tile, even one that stayed put.
                moved |= row[i] != value(x, y);
                next[x][y] = row[i] == 0 ? null : new Tile(x, y, row[i]);
            }
        }
        if (!moved) {
            return;
        }
        // The current grid's references go to the undo grid before the new grid replaces them, so
        // exactly one earlier position is kept.
        for (int x = 0; x < SIZE; x++) {
            System.arraycopy(board.tiles[x], 0, board.undoTiles[x], 0, SIZE);
            System.arraycopy(next[x], 0, board.tiles[x], 0, SIZE);
        }
        // undoState is always PLAYING here, because move returns early otherwise. highScore is not
        // part of the undo step.
        undoScore = score;
        undoState = state;
        canUndo = true;
        score += gained;
        highScore = Math.max(highScore, score);
        // A real move either merged tiles or slid them into empty cells, so at least one cell is
        // free and the spawn always places a tile. It comes before the state check so that canMove
        // sees the new tile.
        spawner.spawn();
        // Reaching GOAL wins even when the board is full and could not move.
        state = reachedGoal() ? WON : canMove() ? PLAYING : LOST;
        refresh();
    }

    /** Goes back to the position before the last move, once. */
    public void undo() {
        if (!canUndo) {
            return;
        }
        for (int x = 0; x < SIZE; x++) {
            System.arraycopy(board.undoTiles[x], 0, board.tiles[x], 0, SIZE);
        }
        score = undoScore;
        state = undoState;
        canUndo = false;
        // Clearing last removes the new-tile outline, since the restored grid no longer holds that
        // tile.
        spawner.reset();
        refresh();
    }

    /**
     * Maps cell i of a line to a column. Moving right (1) reads from x = 3 down to 0, moving left
     * (3) reads from 0 up, and vertical moves keep the line as the column.
     */
    private static int cellX(int direction, int line, int i) {
        return direction == 1 ? SIZE - 1 - i : direction == 3 ? i : line;
    }

    private static int cellY(int direction, int line, int i) {
        return direction == 0 ? i : direction == 2 ? SIZE - 1 - i : line;
    }

    /** The value at x, y: 0 when empty, -1 outside the board. */
    private int value(int x, int y) {
        // Callers only ever ask for right and lower neighbours, so only the upper bounds need
        // checking. The -1 result never equals a tile value.
        if (x >= SIZE || y >= SIZE) {
            return -1;
        }
        return board.tiles[x][y] == null ? 0 : board.tiles[x][y].getValue();
    }

    private boolean reachedGoal() {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                if (value(x, y) >= GOAL) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canMove() {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                int v = value(x, y);
                // Checking each cell against its right and lower neighbours covers every adjacent
                // pair once, and any empty cell alone allows a move.
                if (v == 0 || v == value(x + 1, y) || v == value(x, y + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void refresh() {
        if (view != null) {
            view.invalidate();
        }
    }

    /** The cells as Tile[x][y], null for empty, and the cells before the last move. */
    public static class Board {
        public final Tile[][] tiles = new Tile[SIZE][SIZE];
        public final Tile[][] undoTiles = new Tile[SIZE][SIZE];
    }

    /** Places new tiles: a 2 (one time in ten a 4) on a random empty cell. */
    public class Spawner {
        private final Random random = new Random();
        /** The newest tile, which the board marks; null after a reset. */
        public Tile last;

        public void reset() {
            last = null;
        }

        void spawn() {
            List<Integer> empty = new ArrayList<>();
            for (int x = 0; x < SIZE; x++) {
                for (int y = 0; y < SIZE; y++) {
                    if (board.tiles[x][y] == null) {
                        // Cells are coded as x × SIZE + y and decoded with / and %, so cell 6 is x
                        // 1, y 2.
                        empty.add(x * SIZE + y);
                    }
                }
            }
            if (empty.isEmpty()) {
                return;
            }
            int cell = empty.get(random.nextInt(empty.size()));
            last = new Tile(cell / SIZE, cell % SIZE, random.nextInt(10) == 0 ? 4 : 2);
            board.tiles[last.x][last.y] = last;
        }
    }
}
