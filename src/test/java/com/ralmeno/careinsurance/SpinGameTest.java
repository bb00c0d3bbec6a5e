/*
 * Drives the spin-wheel screen under Robolectric against the test backend. The spin helper signs
 * up a new user, builds the activity, waits until the private wheelItems list holds ten slices and
 * presses Play. The tests then step or idle the main looper so the spin animation and its reward
 * can finish. They check the credited balance, the energy count, that Play is refused before the
 * wheel arrives or offers a video when energy is zero, and back-press handling during and after a
 * spin. State is shared through mApp's stored values and the main looper, so each test first
 * starts the backend or signs up its own user.
 */
package com.ralmeno.careinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.ralmeno.careinsurance.activitys.MainActivity;
import com.ralmeno.careinsurance.activitys.RewardedVideoDialog;
import com.ralmeno.careinsurance.activitys.SpinGameActivity;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.mApp;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rubikstudio.library.model.LuckyItem;

@RunWith(RobolectricTestRunner.class)
public class SpinGameTest {

    /**
     * Reads the activity's private wheelItems by reflection; ten entries are taken as the sign
     * that the server's wheel has been built.
     */
    private static List<LuckyItem> slices(SpinGameActivity a) {
        return ReflectionHelpers.getField(a, "wheelItems");
    }

    /** A new user's spin game, its wheel built; Play pressed. */
    private static SpinGameActivity spin() throws Exception {
        Backend.signUp("Spinner", "");
        SpinGameActivity a = Robolectric.setupActivity(SpinGameActivity.class);
        // Play pressed before the slices arrive is ignored (see the second test), so the click has
        // to wait for all ten.
        Backend.waitFor(() -> slices(a).size() == 10);
        a.findViewById(R.id.btn_play).performClick();
        return a;
    }

    @Test
    public void playSpinsAndTheSliceItStopsOnIsCreditedForOneEnergy() throws Exception {
        SpinGameActivity a = spin();
        // Play again once the wheel turns: no second spin
        while (a.findViewById(R.id.luckyWheel).getRotation() == 0) shadowOf(Looper.getMainLooper()).runOneTask();
        a.findViewById(R.id.btn_play).performClick();
        Set<String> values = new HashSet<>();
        // Only the slices' top texts are gathered, into a set, so the order of the slices on the
        // wheel does not matter.
        for (LuckyItem slice : slices(a)) values.add(slice.topText);
        // the server's spin values (the bundled list starts at 1)
        assertEquals(new HashSet<>(Arrays.asList("5", "10", "15", "20", "25", "30", "40", "50", "75", "100")), values);
        // Read after the second press, so a second charge or spin would show up in the balance and
        // energy checks below.
        int before = Integer.parseInt(mApp.getBalance());
        // Five seconds of looper time lets the spin run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the slice under the pointer: the wheel turns back one slice per index
        float turn = (-a.findViewById(R.id.luckyWheel).getRotation() % 360 + 360) % 360;
        // Each of the ten slices spans 360/10 = 36 degrees, so 36 degrees is index 1; the final %
        // 10 wraps a turn of 359 (round(9.97) = 10) back to slice 0.
        String won = String.valueOf(before + Integer.parseInt(slices(a).get(Math.round(turn / 36) % 10).topText));
        TextView balance = a.findViewById(R.id.tvBalance);
        // Waits on the on-screen balance first, then checks that the stored value agrees.
        Backend.waitFor(() -> balance.getText().toString().equals(won));
        assertEquals(won, mApp.getBalance());
        // Exactly one energy was spent, so the second press during the spin took none; trim allows
        // for padding in the shown text.
        assertEquals("9", ((TextView) a.findViewById(R.id.tvSpinEnergy)).getText().toString().trim());
    }

    @Test
    public void playBeforeTheWheelHasComeDoesNothing() throws Exception {
        Backend.start();
        SpinGameActivity a;
        // Play is pressed inside the block, so it reaches the activity while wheelItems is still
        // empty.
        synchronized (ReflectionHelpers.getStaticField(Backend.class, "server")) { // the reply waits
            a = Robolectric.setupActivity(SpinGameActivity.class);
            a.findViewById(R.id.btn_play).performClick();
        }
        // Delta 0: the wheel must not have moved at all.
        assertEquals(0, a.findViewById(R.id.luckyWheel).getRotation(), 0);
        // The held reply still arrives afterwards, so the unmoved wheel is not due to a dead
        // backend.
        Backend.waitFor(() -> slices(a).size() == 10);
    }

    @Test
    public void withoutEnergyPlayOffersAVideoWhichRefillsIt() throws Exception {
        Backend.start();
        AdUnitIds.videoAdId = "video-unit"; // as the menu reply sets it
        // Zero energy sends Play to the rewarded-video offer instead of a spin.
        mApp.setEnergy("   0");
        SpinGameActivity a = Robolectric.setupActivity(SpinGameActivity.class);
        // Runs the work the activity posted while starting before Play is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_play).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RewardedVideoDialog);
        // Tapping the offer's image brings up an alert whose positive button completes the video.
        offer.findViewById(R.id.ivRevordedVideo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refill is checked both in mApp and on screen.
        assertEquals("10", mApp.getEnergy());
        assertEquals("10", ((TextView) a.findViewById(R.id.tvSpinEnergy)).getText().toString().trim());
    }

    @Test
    public void backWaitsForTheSpinThenLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        SpinGameActivity a = spin();
        // Drops the intent started during sign-up, so getNextStartedActivity below sees only what
        // the back presses start.
        shadowOf(a).clearNextStartedActivities(); // the sign-up's
        a.onBackPressed();
        // First back press comes mid-spin and only warns.
        assertEquals("Please wait until stop your spin. ", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        a.onBackPressed();
        // Once the spin has stopped, a back press arms the exit and says so.
        assertEquals("press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Two seconds pass, so the window has closed and the next press only re-arms it; the null
        // check proves nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        // A press straight after the re-arming one, inside the window, opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
