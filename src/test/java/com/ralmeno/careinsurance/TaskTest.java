/*
 * Runs the Today Task screen, the impression, install and extra task screens and the five numbered
 * insurance tasks against the test backend. Each test starts from a freshly signed-up user with
 * interstitial and video ad ids set. Robolectric records started activities instead of launching
 * them, so next and open take the recorded intent and build the target activity by hand. today
 * opens section 1 and waits until the counters are filled; counts reads one task's three counters
 * as a single string. The interstitial is found as the showing dialog that holds a "Close" text,
 * and closeAd closes it and returns what the app starts next. Counters, toasts, balance and the
 * started screen are checked after looper idling or backend waits.
 */
package com.ralmeno.careinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmeno.careinsurance.activitys.ExtraTaskActivity;
import com.ralmeno.careinsurance.activitys.HomeActivity;
import com.ralmeno.careinsurance.activitys.ImpressionDisplayActivity;
import com.ralmeno.careinsurance.activitys.InstallDisplayActivity;
import com.ralmeno.careinsurance.activitys.InsuranceTypeActivity;
import com.ralmeno.careinsurance.activitys.MainActivity;
import com.ralmeno.careinsurance.activitys.MyTaskFragment;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.mApp;
import com.ralmeno.careinsurance.widget.CircleCountDownView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Today Task (MainActivity section 1): counters, impression, video, install and click tasks; the extra task. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Before
    public void login() throws Exception {
        // Runs before every test, so each one works with a new user and its starting balance.
        Backend.signUp("Tasker", "");
        // as SplashScreenActivity sets them from menu/
        AdUnitIds.interstitialAdId = AdUnitIds.videoAdId = "test-unit";
    }

    private static ActivityController<MainActivity> today() throws Exception {
        // Section 1 has to be chosen before MainActivity is created, since the activity is built
        // right after.
        mApp.setSelectedMenu(1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // tvClickFail turning non-empty is taken as the sign that the counters have arrived.
        Backend.waitFor(() -> !text(main.get(), R.id.tvClickFail).isEmpty());
        return main;
    }

    /** Total, success and fail of one task, e.g. "Video". */
    private static String counts(Activity a, String task) {
        // Concatenates Total, Success and Fail, so one total, one success and no fail read as
        // "110".
        String all = "";
        for (String kind : new String[] {"Total", "Success", "Fail"}) {
            // The id is looked up by built name, e.g. "tvVideoTotal"; a task name with no such
            // views yields id 0 and no view.
            all += text(a, a.getResources().getIdentifier("tv" + task + kind, "id", a.getPackageName()));
        }
        return all;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void todayTaskFillsCountersAndListAndTellsOfExpiredSession() throws Exception {
        mApp.setBalance("50");
        MainActivity main = today().get();
        for (String task : new String[] {"Impression", "Video", "Install", "Click"}) {
            // A new user starts with every counter at 0.
            assertEquals("000", counts(main, task));
        }
        RecyclerView list = main.findViewById(R.id.rcMyTask);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("50", MyTaskFragment.balanceText.getText().toString());

        // the reply to a saved task tells of an expired session
        mApp.setUserId("unknown-user");
        main.findViewById(R.id.llVideo).performClick();
        video("Watch");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);
    }

    @Test
    public void impressionIsReportedAndCountersGoUp() throws Exception {
        ActivityController<MainActivity> main = today();
        main.get().findViewById(R.id.llImpressions).performClick();
        // The click starts ImpressionDisplayActivity, which open builds from the recorded intent.
        ImpressionDisplayActivity shown = open(main.get(), ImpressionDisplayActivity.class);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.game).getVisibility());
        // After three seconds of looper time the cover view is gone, which is when the impression
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, shown.findViewById(R.id.game).getVisibility());
        // 2 points on the starting 50 gives the 52 checked next.
        Backend.waitFor(() -> text(shown, R.id.txt_impression_dis_title).equals("You earned 2 points."));
        assertEquals("52", mApp.getBalance());
        // A fresh Today screen is opened to read the stored counters: one total, one success, no
        // fail.
        assertEquals("110", counts(today().get(), "Impression"));
    }

    @Test
    public void impressionLeftBeforeTheCoverGoesIsNotReported() throws Exception {
        MainActivity main = today().get();
        main.findViewById(R.id.llImpressions).performClick();
        // Built by hand from the intent the click started, so its lifecycle can be driven step by
        // step.
        ActivityController<ImpressionDisplayActivity> shown = Robolectric.buildActivity(ImpressionDisplayActivity.class, next(main)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Left after only one of the cover's three seconds, and torn down completely.
        shown.get().onBackPressed();
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The cover never went away, so the timer did not fire after destroy.
        assertEquals(View.VISIBLE, shown.get().findViewById(R.id.game).getVisibility());
        // A real half second gives a stray report, if one was sent, time to land before the
        // counters are read.
        Thread.sleep(500);
        assertEquals("000", counts(today().get(), "Impression"));
        assertEquals("50", mApp.getBalance());
    }

    @Test
    public void watchedVideoPostsOneAndClosedEarlyPostsZero() throws Exception {
        MainActivity main = today().get();
        main.findViewById(R.id.llVideo).performClick();
        // Watching shows an overlay dialog that is gone after three seconds.
        video("Watch");
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(overlay.isShowing());
        // One watched video: total 1, success 1, fail 0.
        Backend.waitFor(() -> counts(main, "Video").equals("110"));
        assertEquals("You earned 10 points.", ShadowToast.getTextOfLatestToast());
        // 10 points on the starting 50.
        assertEquals("60", MyTaskFragment.balanceText.getText().toString());
        main.findViewById(R.id.llVideo).performClick();
        video("Close");
        // The early close adds a fail: total 2, success 1, fail 1, and the balance stays at 60.
        Backend.waitFor(() -> counts(main, "Video").equals("211"));
        assertEquals("Task not completed, no points earned.", ShadowToast.getTextOfLatestToast());
        assertEquals("60", mApp.getBalance());

        // With no network the click only toasts.
        offline();
        main.findViewById(R.id.llVideo).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installIsReportedOnReturnAndBackGoesToMain() throws Exception {
        MainActivity main = today().get();
        main.findViewById(R.id.llInstall).performClick();
        Intent intent = next(main);
        assertEquals(InstallDisplayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<InstallDisplayActivity> install = Robolectric.buildActivity(InstallDisplayActivity.class, intent).setup();
        // The interstitial shown when the install screen opens is closed; from is null, so no
        // started screen is expected.
        closeAd(null);
        // The app listens for its package name plus ".BroadcastReceiver"; receiving it stores
        // "Success" under result_status in the "mApp" preferences.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(install.get().getPackageName() + ".BroadcastReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Success", RuntimeEnvironment.getApplication().getSharedPreferences("mApp", 0).getString("result_status", ""));

        // The pause-to-resume cycle stands for the user coming back to the app, which is when the
        // install is reported.
        install.pause().stop().restart().start().resume();
        Backend.waitFor(() -> text(install.get(), R.id.txt_impression_dis_title).equals("Task not completed, no points earned."));
        assertEquals(MainActivity.class.getName(), closeAd(install.get()).getComponent().getClassName());
        // Counters "101": one total, no success, one fail.
        assertEquals("101", counts(today().get(), "Install"));

        // Back also goes through an interstitial before MainActivity.
        install.get().onBackPressed();
        assertEquals(MainActivity.class.getName(), closeAd(install.get()).getComponent().getClassName());
    }

    @Test
    public void clickedAdIsReportedOnReturnClosedAdIsNot() throws Exception {
        ActivityController<MainActivity> main = today();
        main.get().findViewById(R.id.llClick).performClick();
        // Tapping the "Advertisement" text in the interstitial counts as a click on the ad.
        tap(ad(), "Advertisement");
        assertEquals("111aaa", mApp.getRewardStatus());
        // Coming back to MainActivity is what sends the click report.
        main.pause().stop().restart().start().resume();
        Backend.waitFor(() -> counts(main.get(), "Click").equals("110"));
        assertEquals("You earned 5 points.", ShadowToast.getTextOfLatestToast());
        // 5 points on the starting 50.
        assertEquals("55", mApp.getBalance());

        main.get().findViewById(R.id.llClick).performClick();
        tap(ad(), "Close");
        // Closing the ad instead and returning reports nothing: after a second the counters are
        // still one total, one success.
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("110", counts(today().get(), "Click"));
    }

    @Test
    public void extraTaskTellsWatchedFromClosedVideoAndBackGoesHome() throws Exception {
        ExtraTaskActivity extra = Robolectric.setupActivity(ExtraTaskActivity.class);
        extra.findViewById(R.id.tvPlayVideo).performClick();
        video("Watch");
        assertEquals("Video Watch complete.", ShadowToast.getTextOfLatestToast());
        extra.findViewById(R.id.tvPlayVideo).performClick();
        video("Close");
        assertEquals("Video Watch incomplete.", ShadowToast.getTextOfLatestToast());
        extra.onBackPressed();
        // Back shows an interstitial whose close opens HomeActivity and finishes the extra screen.
        assertEquals(HomeActivity.class.getName(), closeAd(extra).getComponent().getClassName());
        assertTrue(extra.isFinishing());
    }

    @Test
    public void insuranceTilesOpenTasksThatCountDownFromFifteenToDone() throws Exception {
        InsuranceTypeActivity insurance = Robolectric.setupActivity(InsuranceTypeActivity.class);
        for (int k = 1; k <= 5; k++) {
            // Reads R.id.ivTask1 to ivTask5 by reflection to press each tile in turn; each press
            // shows an interstitial whose close starts Task{k}Activity.
            insurance.findViewById(R.id.class.getField("ivTask" + k).getInt(null)).performClick();
            Intent intent = closeAd(insurance);
            assertEquals(taskClass(k).getName(), intent.getComponent().getClassName());
            Activity task = Robolectric.buildActivity(taskClass(k), intent).setup().get();
            // At 13 of the 15 seconds the countdown still has time left and no dialog is up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
            assertTrue(((CircleCountDownView) task.findViewById(R.id.circle_count_down_view)).getRemaining() > 0);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Two more seconds end the countdown, which shows an interstitial; closing it returns
            // to InsuranceTypeActivity with "Done".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(InsuranceTypeActivity.class.getName(), closeAd(task).getComponent().getClassName());
            assertEquals("Done", ShadowToast.getTextOfLatestToast());
            assertTrue(task.isFinishing());
        }
    }

    @Test
    public void insuranceTaskCountsStoredSecondsAndBackFails() throws Exception {
        // A stored count_down_time of "5" replaces the default fifteen seconds; commit writes it
        // at once, before the activity below reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mApp", 0).edit().putString("count_down_time", "5").commit();
        for (int k = 1; k <= 5; k++) {
            Activity task = Robolectric.setupActivity(taskClass(k));
            long remaining = ((CircleCountDownView) task.findViewById(R.id.circle_count_down_view)).getRemaining();
            // Remaining falls in 1..5, so the stored five seconds were used.
            assertTrue(remaining > 0 && remaining <= 5);
            // Back during the countdown fails the task and goes through an interstitial.
            task.onBackPressed();
            assertEquals(InsuranceTypeActivity.class.getName(), closeAd(task).getComponent().getClassName());
            assertEquals("Fail Task", ShadowToast.getTextOfLatestToast());
            assertTrue(task.isFinishing());
        }
        offline();
        Activity task = Robolectric.setupActivity(taskClass(3));
        // Offline, back only toasts and finishes; no interstitial is closed here.
        task.onBackPressed();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(task.isFinishing());
    }

    @Test
    public void insuranceTaskLeftByBackOrDestroyedStopsCounting() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("mApp", 0).edit().putString("count_down_time", "5").commit();
        Activity task = Robolectric.setupActivity(taskClass(3));
        task.onBackPressed();
        // Back has shown this interstitial; six seconds, more than the stored five, pass with it
        // still the latest dialog, so the countdown did not run on and raise another.
        Dialog shown = ad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(InsuranceTypeActivity.class.getName(), closeAd(task).getComponent().getClassName());
        assertEquals("Fail Task", ShadowToast.getTextOfLatestToast());

        // Destroying task 5 mid-countdown likewise leaves no new dialog six seconds later.
        Robolectric.buildActivity(taskClass(5)).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void insuranceTaskTellsOfNetworkLostDuringCountdown() throws Exception {
        Robolectric.setupActivity(taskClass(4));
        offline();
        // 16 seconds runs past the default 15-second countdown, whose end finds the network gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    private static Class<? extends Activity> taskClass(int k) throws Exception {
        // k = 3 gives Task3Activity; asSubclass throws ClassCastException if the class is not an
        // Activity.
        return Class.forName("com.ralmeno.careinsurance.activitys.Task" + k + "Activity").asSubclass(Activity.class);
    }

    private static void video(String button) throws Exception {
        // Waits until an alert exists and shows, since the latest alert may still be null or an
        // old, closed one.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // "Watch" presses the positive button, any other text the negative.
        dialog.getButton(button.equals("Watch") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either button must close the alert.
        assertFalse(dialog.isShowing());
    }

    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity from) throws Exception {
        // peek leaves the intent in place, so waiting on it does not consume the intent that get
        // takes next.
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The interstitial once it shows. */
    static Dialog ad() throws Exception {
        Backend.waitFor(() -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            // The "Close" text tells the interstitial apart from other dialogs, such as the video
            // alert.
            return ad != null && ad.isShowing() && find(ad.getWindow().getDecorView(), "Close") != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        // Runs the work the tap posted, so its effects can be checked right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the interstitial and returns what the app opens then (if from). */
    static Intent closeAd(Activity from) throws Exception {
        tap(ad(), "Close");
        // With a null from, only the interstitial is closed.
        return from == null ? null : next(from);
    }

    static View find(View view, String text) {
        // Depth-first; the first view in child order whose text matches wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // The loop test doubles as the ViewGroup check, so a view with no children falls through
        // to null.
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            View found = find(((ViewGroup) view).getChildAt(k), text);
            if (found != null) return found;
        }
        return null;
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is seen as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
