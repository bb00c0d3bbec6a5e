/*
 * Exercises the splash screen's routing under Robolectric. After a three-second delay it opens
 * login for a logged-out user or the start screen for a logged-in one. Offline it only toasts. It
 * stores the menu reply's balance, ad ids and links, and may stop on an update or session-expired
 * dialog. Each test arranges the backend and mApp first, builds the activity, then waits on the
 * backend or idles the main looper. menuDialog sets the package's version code before each build
 * and waits until a dialog newer than the last one appears.
 */
package com.ralmeno.careinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.ralmeno.careinsurance.activitys.LoginActivity;
import com.ralmeno.careinsurance.activitys.SplashScreenActivity;
import com.ralmeno.careinsurance.activitys.StartActivity;
import com.ralmeno.careinsurance.utils.AdConfig;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.SessionExpiredDialog;
import com.ralmeno.careinsurance.utils.SocialLinks;
import com.ralmeno.careinsurance.utils.mApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void loggedOutSplashOpensLoginAfterThreeSeconds() {
        Backend.start();
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Three seconds of looper time covers the splash delay before the next screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineSplashOnlyShowsTheNoNetworkNotice() {
        Backend.start();
        // A null active network is how these tests put the device offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Idles longer than the three-second delay, so any delayed start would already have
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nor does the offline path fall through to an update or session dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loggedInSplashStoresMenuAndOpensStart() throws Exception {
        Backend.signUp("Menu", "");
        // Blanks the static fields so the values asserted below can only come from this run's menu
        // reply; the chained assignment sets all four to "".
        AdUnitIds.bannerAdId = AdUnitIds.videoAdId = AdConfig.facebookNativeId = SocialLinks.youtubeUrl = "";
        mApp.setBalance("");
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // facebookNativeId turning non-empty is used as the sign that the menu reply has been
        // handled.
        Backend.waitFor(() -> !AdConfig.facebookNativeId.equals(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The balance was blanked above, so "50" is the value the reply stored.
        assertEquals("50", mApp.getBalance());
        assertEquals("ca-app-pub-3940256099942544/6300978111", AdUnitIds.bannerAdId);
        assertEquals("ca-app-pub-3940256099942544/5224354917", AdUnitIds.videoAdId);
        assertEquals("https://www.youtube.com/", SocialLinks.youtubeUrl);
        assertEquals("https://telegram.org/", mApp.getJoinLink());
        assertEquals("test-facebook-native", AdConfig.facebookNativeId);
    }

    /** Logged in as the current user with the app at the given version code; the dialog menu/ brings. */
    private static Dialog menuDialog(int versionCode) throws Exception {
        // Writes the version code into the package info Robolectric hands back, so the app sees
        // that version when it compares with the server's.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = versionCode;
        // Remembered so the wait can tell a new dialog from one left over by an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog holds the splash: it has not moved on and finished.
        assertFalse(splash.isFinishing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void versionRulesShowTheUpdateDialog() throws Exception {
        Backend.signUp("Versions", "");
        // server version "1" differs from the app's 2: a cancelable Update
        Dialog differs = menuDialog(2);
        assertEquals("Update", shadowOf((AlertDialog) differs).getTitle().toString());
        assertTrue(shadowOf(differs).isCancelable());
        // Dismissed so the second call starts from a closed dialog.
        differs.dismiss();
        // below the minimum version: status "update", not cancelable
        Dialog update = menuDialog(0);
        assertEquals("Update Your Application", shadowOf((AlertDialog) update).getMessage().toString());
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void expiredSessionDialogShowsMessageAndLoginLogsOut() throws Exception {
        Backend.start();
        mApp.setLoggedIn(true);
        // An id the backend does not know; the wait below expects the expired-session dialog in
        // reply.
        mApp.setUserId("unknown-user");
        mApp.setUserName("Gone");
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Not cancelable, so the only way out is the login button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Your session has expired. Please login again.",
                ((TextView) dialog.findViewById(R.id.tvSessionMessage)).getText().toString());
        dialog.findViewById(R.id.btnSessionLogin).performClick();
        assertFalse(mApp.isLoggedIn());
        // Concatenating both proves in one assertion that id and name were both cleared to empty
        // strings.
        assertEquals("", mApp.getUserId() + mApp.getUserName());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Login both starts LoginActivity and finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
