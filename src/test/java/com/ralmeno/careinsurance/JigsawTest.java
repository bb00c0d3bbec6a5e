/*
 * Tests the jigsaw screen and its history. JigsawActivity.open starts a puzzle from a bitmap, a
 * level and a list of pieces, and the started intent is then built into a real activity. solve
 * puts every piece back in its place with pairs of long clicks, checking the hint, the shown
 * bitmaps and the swap after each pair. Solving shows a toast and starts JigsawHistoryActivity.
 * From the history, a click reopens a puzzle and a long click removes it.
 */
package com.ralmeno.careinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralmeno.careinsurance.draw.activity.JigsawActivity;
import com.ralmeno.careinsurance.draw.activity.JigsawHistoryActivity;
import com.ralmeno.careinsurance.draw.adapter.BitmapAdapter;
import com.ralmeno.careinsurance.draw.data.level.PuzzleLevels;
import com.ralmeno.careinsurance.draw.views.JigsawGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void longClick(AdapterView<?> grid, int position) {
        // The listener is called directly with a null view, so only the position and the item id
        // reach it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, grid.getItemIdAtPosition(position));
    }

    private JigsawActivity open() {
        // JigsawActivity.open starts the activity from the application context, so the intent is
        // read from the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JigsawActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(JigsawActivity.class, next).setup().get();
    }

    /** The grid shows each piece where the adapter holds it. */
    private static void assertShown(GridView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each grid child must show the very bitmap that the adapter holds at the same position.
        for (int i = 0; i < grid.getChildCount(); i++)
            assertSame(grid.getItemAtPosition(i), ((BitmapDrawable) ((ImageView) grid.getChildAt(i)).getDrawable()).getBitmap());
    }

    /** Puts every piece of the jigsaw back in its place by long clicks; returns what opens then. */
    private Intent solve(JigsawActivity jigsaw) {
        GridView grid = jigsaw.findViewById(R.id.jigsaw_grid);
        TextView status = jigsaw.findViewById(R.id.jigsaw_status);
        ListAdapter pieces = grid.getAdapter();
        // An item's id is the place it belongs, so for each place the loop scans forward for the
        // piece whose id equals it. The places before it are already solved, so that piece is
        // always at or after the current place.
        for (int place = 0; place < pieces.getCount(); place++) {
            int at = place;
            while (pieces.getItemId(at) != place) at++;
            // A piece already in its place needs no swap.
            if (at == place) continue;
            assertShown(grid);
            // While any piece is out of place, the status shows the hint and nothing has been
            // started.
            assertEquals(app.getString(R.string.jigsaw_hint), status.getText().toString());
            assertNull(shadowOf(app).getNextStartedActivity());
            Object piece = pieces.getItem(at), other = pieces.getItem(place);
            // The first long click picks the piece and the second swaps it with the piece it lands
            // on. Both bitmaps are checked to have traded places.
            longClick(grid, at);
            assertEquals(at, ((JigsawGridView) grid).getPicked());
            longClick(grid, place);
            assertSame(piece, pieces.getItem(place));
            assertSame(other, pieces.getItem(at));
        }
        // Once the last piece is in place, the status and a toast both show the solved text.
        assertEquals(app.getString(R.string.jigsaw_solved), status.getText().toString());
        assertEquals(app.getString(R.string.jigsaw_solved), ShadowToast.getTextOfLatestToast());
        return shadowOf(app).getNextStartedActivity();
    }

    private JigsawActivity openEasy(int width, int height) {
        List<Bitmap> pieces = new ArrayList<>();
        // The easy level takes nine pieces, each a third of the image's width and height; 90 by 90
        // gives 30 by 30.
        for (int i = 0; i < 9; i++) pieces.add(Bitmap.createBitmap(width / 3, height / 3, Bitmap.Config.ARGB_8888));
        JigsawActivity.open(app, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), PuzzleLevels.Easy, pieces);
        return open();
    }

    @Test
    public void longClicksSwapPiecesUntilSolved() {
        Intent history = solve(openEasy(90, 90));
        assertEquals(JigsawHistoryActivity.class.getName(), history.getComponent().getClassName());
    }

    @Test
    public void historyReopensAndRemovesSolvedPuzzles() throws Exception {
        // A 90 by 60 image gives 30 by 20 pieces, which is why the reopened piece below is 20
        // high.
        Intent next = solve(openEasy(90, 60));
        GridView kept = Robolectric.buildActivity(JigsawHistoryActivity.class, next).setup().get()
                .findViewById(R.id.jigsaw_history);
        int last = kept.getAdapter().getCount() - 1;
        // Clicking the last history entry reopens that puzzle after a Loading toast, and the start
        // arrives asynchronously.
        kept.performItemClick(null, last, kept.getItemIdAtPosition(last));
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        GridView again = open().findViewById(R.id.jigsaw_grid);
        assertEquals(9, again.getAdapter().getCount());
        assertEquals(20, ((Bitmap) again.getAdapter().getItem(0)).getHeight());
        // A long click on the entry removes it, so the count drops by one.
        longClick(kept, last);
        assertEquals(last, kept.getAdapter().getCount());
    }

    @Test
    public void aRecycledHistoryCellShowsItsNewThumbnailAtItsSize() {
        List<Bitmap> thumbnails = Arrays.asList(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        BitmapAdapter adapter = new BitmapAdapter(app, thumbnails, 0);
        // The cell made for position 0 is passed back in as the view to reuse for position 1. It
        // must then show the second thumbnail at that thumbnail's height of 20, not keep the first
        // one's 30.
        ImageView cell = (ImageView) adapter.getView(1, adapter.getView(0, null, null), null);
        assertSame(thumbnails.get(1), ((BitmapDrawable) cell.getDrawable()).getBitmap());
        assertEquals(20, cell.getLayoutParams().height);
    }
}
