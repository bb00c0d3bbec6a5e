/*
 * Drives the board game screen and its controller. Through the activity, it checks that arrow
 * keys, swipes and taps on the board's two boxes move, undo and restart, that the music loops
 * while the screen is in use, and that leaving and returning carries the board over. Through a
 * controller built without a view, it checks sliding, merging, scoring, undo and the won and lost
 * states. The helpers map a 16-value array, top row first, onto the controller's tiles array,
 * indexed [column][row], and back, so boards are written and compared as plain arrays.
 */
package com.ralmeno.careinsurance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralmeno.careinsurance.activitys.PlayGameActivity;
import com.ralmeno.careinsurance.game.GameBoardView;
import com.ralmeno.careinsurance.game.GameController;
import com.ralmeno.careinsurance.game.Tile;
import com.ralmeno.careinsurance.utils.AdUnitIds;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {

    /**
     * The board view is taken as the first child of the llMainGamePlay layout.
     */
    private static GameBoardView board(PlayGameActivity a) {
        return (GameBoardView) ((ViewGroup) a.findViewById(R.id.llMainGamePlay)).getChildAt(0);
    }

    /** Puts the rows (top first, 0 empty) on the board. */
    private static void put(GameController g, int... rows) {
        // Index i is row i / 4 and column i % 4, so i = 6 fills tiles[2][1], the third cell of the
        // second row; zeros become null, so every cell is overwritten.
        for (int i = 0; i < 16; i++) {
            g.board.tiles[i % 4][i / 4] = rows[i] == 0 ? null : new Tile(i % 4, i / 4, rows[i]);
        }
    }

    /**
     * Reads the tiles back in the order put writes them, with 0 for an empty cell, so rows after
     * put returns the same array.
     */
    private static int[] rows(Tile[][] t) {
        int[] r = new int[16];
        for (int i = 0; i < 16; i++) r[i] = t[i % 4][i / 4] == null ? 0 : t[i % 4][i / 4].getValue();
        return r;
    }

    private static long tiles(GameController g) {
        return Arrays.stream(rows(g.board.tiles)).filter(v -> v != 0).count();
    }

    /** The board is rows, but for one new 2 or 4 on an empty cell. */
    private static void assertMoved(GameController g, int... rows) {
        // Passes only if exactly one cell differs from the expected array, and that cell was
        // expected empty and now holds 2 or 4: the tile a changing move adds.
        int[] now = rows(g.board.tiles);
        int added = 0;
        for (int i = 0; i < 16; i++) {
            if (now[i] != rows[i]) {
                assertTrue(rows[i] == 0 && (now[i] == 2 || now[i] == 4));
                added++;
            }
        }
        assertEquals(1, added);
    }

    private static void swipe(GameBoardView v, float x, float y, float dx, float dy) {
        // A press at (x, y) and a release offset by (dx, dy); zero offsets make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Taps the board's Undo (0) or New game (1) box. */
    private static void tap(GameBoardView v, int box) {
        // side is the largest square fitting the width and 80% of the height. For a 1000 by 1000
        // view, side is 800, so Undo is tapped at x 300 and New game at x 700, both at y 150.
        float side = Math.min(v.getWidth(), v.getHeight() * 0.8f);
        swipe(v, v.getWidth() / 2f + (box * 2 - 1) * side / 4, side * 3 / 16, 0, 0);
    }

    @Test
    public void swipesAndDpadMoveTheTilesWhileTheMusicPlays() {
        // Every source is given a 60 s length so the shadow player can prepare and start the
        // looping music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayGameActivity a = Robolectric.setupActivity(PlayGameActivity.class);
        // bgMusic is private, so it is read by reflection.
        MediaPlayer music = ReflectionHelpers.getField(a, "bgMusic");
        assertTrue(music.isPlaying() && music.isLooping());
        assertEquals(0.5f, shadowOf(music).getLeftVolume(), 0);
        GameBoardView v = board(a);
        GameController g = v.controller;
        int[] keys = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT};
        int[][] swipes = {{0, -200}, {200, 0}, {0, 200}, {-200, 0}};
        int[] ends = {1, 7, 13, 4}; // where a lone tile at column 1, row 1 goes: up, right, down, left
        // Each direction is tried by key and then by 200 px swipe, each time from a fresh lone
        // tile at index 5, so a tile spawned by the first move cannot block the second.
        for (int d = 0; d < 4; d++) {
            put(g, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[d]));
            assertEquals(2, rows(g.board.tiles)[ends[d]]);
            put(g, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            swipe(v, 150, 300, swipes[d][0], swipes[d][1]);
            assertEquals(2, rows(g.board.tiles)[ends[d]]);
        }
        // The last move was the swipe left, so Undo returns to the lone 2 at index 5 put before
        // it, without the tile that move spawned.
        tap(v, 0);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, rows(g.board.tiles));
        tap(v, 1);
        assertEquals(2, tiles(g));
    }

    @Test
    public void offlineTheGameOnlyShowsTheNoConnectionNotice() {
        // Offline, the screen shows only the notice; the key press and the full teardown
        // afterwards pass as long as nothing throws.
        TaskTest.offline();
        ActivityController<PlayGameActivity> game = Robolectric.buildActivity(PlayGameActivity.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        game.pause().stop().destroy();
    }

    @Test
    public void leavingWhileTheLoadingCoverShowsOutlivesItsTimer() {
        AdUnitIds.interstitialAdId = ""; // no menu reply yet: the cover waits out its three seconds
        Robolectric.buildActivity(PlayGameActivity.class).setup().pause().stop().destroy();
        // Idling three seconds after destroy runs the cover's pending timer on a finished
        // activity; the test passes when that does not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void leavingSavesTheBoardAndReturningRestoresIt() {
        ActivityController<PlayGameActivity> first = Robolectric.buildActivity(PlayGameActivity.class).setup();
        GameController a = board(first.get()).controller;
        // Moving left merges only the first row's leading 2s: 2,2,2,4 becomes 4,2,4 with a spawn
        // in its last cell, scoring 4, while the alternating rows cannot move.
        put(a, 2, 2, 2, 4, 4, 2, 4, 2, 2, 4, 2, 4, 4, 2, 4, 2);
        first.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // Pausing saves the game, so the second activity starts from the saved board, undo board,
        // score and best score.
        first.pause();
        ActivityController<PlayGameActivity> second = Robolectric.buildActivity(PlayGameActivity.class).setup();
        GameController b = board(second.get()).controller;
        assertArrayEquals(rows(a.board.tiles), rows(b.board.tiles));
        assertArrayEquals(rows(a.board.undoTiles), rows(b.board.undoTiles));
        assertTrue(b.canUndo && b.score == 4 && b.highScore == 4);
        // A new game there, saved on leaving, is what the first board finds on its return: its
        // full undo board gives way to an empty one, under the new tiles as well.
        tap(board(second.get()), 1);
        second.pause();
        first.resume();
        assertArrayEquals(rows(b.board.tiles), rows(a.board.tiles));
        assertArrayEquals(new int[16], rows(a.board.undoTiles));
        assertFalse(a.canUndo);
        assertEquals(0, a.score);
    }

    @Test
    public void tilesSlideAsFarAsTheyGoAndMergeOncePerMoveIntoTheScore() {
        // Without a view the controller is driven directly; as traced below, move(3) slides left
        // and move(1) slides right.
        GameController g = new GameController(null);
        put(g, 2, 2, 2, 2, 4, 2, 2, 0, 0, 2, 0, 2, 8, 0, 0, 0);
        // Row by row: 2,2,2,2 gives 4,4 (8); 4,2,2 gives 4,4, and the new 4 does not merge again
        // (4); 0,2,0,2 gives 4 (4); the lone 8 stays. Total 16.
        g.move(3);
        assertMoved(g, 4, 4, 0, 0, 4, 4, 0, 0, 4, 0, 0, 0, 8, 0, 0, 0);
        assertEquals(16, g.score);
        put(g, 0, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Sliding right merges the rightmost pair first, so 0,2,2,2 becomes 0,0,2,4 and the score
        // goes from 16 to 20.
        g.move(1);
        assertMoved(g, 0, 0, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(g.score == 20 && g.highScore == 20);
        // A new game: score back to 0, the best stays, two tiles.
        g.newGame();
        assertTrue(g.score == 0 && g.highScore == 20 && !g.canUndo);
        assertEquals(2, tiles(g));
    }

    @Test
    public void aMoveThatChangesNothingSpawnsNothingAndUndoGoesBackOneMove() {
        GameController g = new GameController(null);
        put(g, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // 2,4 already sits against the left edge and cannot merge, so nothing changes, no tile
        // appears and no undo step is recorded.
        g.move(3);
        assertArrayEquals(new int[] {2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, rows(g.board.tiles));
        assertFalse(g.canUndo);
        put(g, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        g.move(3);
        int[] afterFirst = rows(g.board.tiles);
        g.move(2);
        // Undo restores the board and the score from before move(2), which is 4 from merging the
        // two 2s.
        g.undo();
        assertArrayEquals(afterFirst, rows(g.board.tiles));
        assertTrue(g.score == 4 && g.highScore == 4 && !g.canUndo);
        // Only one step is kept, so a second undo leaves the board as it is.
        g.undo();
        assertArrayEquals(afterFirst, rows(g.board.tiles));
    }

    @Test
    public void theGameIsWonAt2048AndLostWhenNoMoveIsLeft() {
        GameController g = new GameController(null);
        put(g, 1024, 1024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Merging the two 1024s makes 2048, which sets WON; the later move(1) must then leave the
        // board untouched.
        g.move(3);
        assertEquals(GameController.WON, g.state);
        int[] won = rows(g.board.tiles);
        g.move(1);
        assertArrayEquals(won, rows(g.board.tiles));
        g.newGame();
        put(g, 2, 2, 8, 16, 32, 64, 128, 8, 4, 8, 16, 32, 64, 128, 256, 512);
        // Only the top-left 2,2 can merge. The single freed cell, top right, then gets a 2 or a 4.
        // With either value, no cell is empty and no two neighbours are equal, so the state is
        // LOST.
        g.move(3);
        assertEquals(GameController.LOST, g.state);
    }
}
