package com.ralmeno.careinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmeno.careinsurance.activitys.HomeActivity;
import com.ralmeno.careinsurance.activitys.LoginActivity;
import com.ralmeno.careinsurance.activitys.MainActivity;
import com.ralmeno.careinsurance.activitys.SplashScreenActivity;
import com.ralmeno.careinsurance.activitys.StartActivity;
import com.ralmeno.careinsurance.utils.mApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Types the given mobile number and password into a fresh LoginActivity and presses login,
     * then returns the activity so callers can inspect the toasts and the activities it starts.
     */
    private static LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etLoginMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void signUpThenLogInKeepsTheUserAndRunsSplash() throws Exception {
        // signUp leaves this user logged in with the password "secret".
        String mobile = Backend.signUp("Asha", "");
        String id = mApp.getUserId();
        assertTrue(mApp.getReferralCode().startsWith("CI"));
        // Clearing the kept user first means the values asserted below can only have come back
        // from the login reply.
        mApp.setLoggedIn(false);
        mApp.setUserId("");
        mApp.setBalance("");
        LoginActivity login = login(mobile, "secret");
        // The login reply is delivered on the main looper, so the test waits for it rather than
        // asserting right away.
        Backend.waitFor(() -> mApp.isLoggedIn());
        assertEquals(id, mApp.getUserId());
        assertEquals("Asha", mApp.getUserName());
        assertEquals(mobile, mApp.getMobileNumber());
        assertEquals("50", mApp.getBalance());
        assertFalse(mApp.getToken().isEmpty());
        // After a successful login, LoginActivity starts the splash screen and finishes itself.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsBeforeAnyCallAndShowsTheServerMessage() throws Exception {
        String mobile = Backend.signUp("Ravi", "");
        mApp.setLoggedIn(false);
        // An empty password is refused with a local toast, before any request is sent.
        login(mobile, "");
        assertEquals("Please enter mobile number and password", ShadowToast.getTextOfLatestToast());
        // An empty mobile number is refused the same way, so this adds a second local toast.
        login("", "secret");
        login(mobile, "wrong");
        // Only this attempt reaches the server, and the toast shows the server's own message.
        Backend.waitFor(() -> "Wrong password.".equals(ShadowToast.getTextOfLatestToast()));
        // Three toasts in all: two local refusals and one server message.
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(mApp.isLoggedIn());
    }

    @Test
    public void startWelcomesTheUserAndOpensHome() {
        mApp.setUserName("Mira");
        mApp.setReferralCode("CI000001");
        // The literal string "null" counts as no description, so only the referral sentence is
        // shown.
        mApp.setJoinDescription("null");
        String sentence = "Use this referral code \"CI000001\" to create your team.";
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertEquals("Hey,\nWelcome Mira", ((TextView) start.findViewById(R.id.tvWelcome)).getText().toString());
        assertEquals(sentence, ((TextView) start.findViewById(R.id.tvJoinDesc)).getText().toString());
        mApp.setJoinDescription("Join us");
        start = Robolectric.setupActivity(StartActivity.class);
        // A real description is shown first, then three line breaks, then the same referral
        // sentence.
        assertEquals("Join us\n\n\n" + sentence, ((TextView) start.findViewById(R.id.tvJoinDesc)).getText().toString());
        start.findViewById(R.id.llStart).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog passes button clicks through a message on the main looper, so the looper
        // must run before the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        Backend.signUp("Leaving", "");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tvLogout).performClick();
        assertFalse(mApp.isLoggedIn());
        // Concatenating the four values and expecting "" checks that each one was cleared to an
        // empty string.
        assertEquals("", mApp.getUserId() + mApp.getUserName() + mApp.getMobileNumber() + mApp.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Taps the profile photo, picks option item, and returns what was started for a result. */
    private static IntentForResult pick(Activity host, int item) {
        // The photo tap opens a support-library AlertDialog whose list holds the sources: item 0
        // is the camera and item 1 is the gallery.
        host.findViewById(R.id.ivProfilePic).performClick();
        ListView options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, item, item);
        return shadowOf(host).getNextStartedActivityForResult();
    }

    private static void checkProfilePhoto(Activity host) {
        IntentForResult gallery = pick(host, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Only the low 16 bits are compared, so any bits added above them when a start for result
        // passes through a fragment don't affect the check.
        assertEquals(2, gallery.requestCode & 0xffff);
        IntentForResult camera = pick(host, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode & 0xffff);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera result carries a bitmap in the "data" extra, which is how
        // ACTION_IMAGE_CAPTURE returns a thumbnail when no output URI was given.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertFalse(mApp.getProfileImage().isEmpty());
        assertNotNull(((BitmapDrawable) ((ImageView) host.findViewById(R.id.ivProfilePic)).getDrawable()).getBitmap());
    }

    @Test
    public void profilePhotoFromCameraIsStoredAndShownAndOutlastsLogOutAndIn() throws Exception {
        String mobile = Backend.signUp("Photo", "");
        checkProfilePhoto(Robolectric.setupActivity(HomeActivity.class));
        // The stored photo is kept across logout and login, so it is compared after logging back
        // in.
        String photo = mApp.getProfileImage();
        Robolectric.setupActivity(MainActivity.class).findViewById(R.id.tvLogout).performClick();
        login(mobile, "secret");
        Backend.waitFor(() -> mApp.isLoggedIn());
        assertEquals(photo, mApp.getProfileImage());
        // Clearing the photo means the MainActivity check can pass only if that screen stores a
        // new one. Section 0 is stored first because MainActivity opens on the stored section.
        mApp.setProfileImage("");
        mApp.setSelectedMenu(0);
        checkProfilePhoto(Robolectric.setupActivity(MainActivity.class));
    }

    /** Picks a gallery image whose provider gives no file path; the picture is still kept. */
    private static void checkGalleryPhotoWithoutPath(Activity host) {
        // The content resolver serves real PNG bytes for this URI, while the cursor answers every
        // column query with null, so the picked image has bytes but no file path.
        Uri uri = Uri.parse("content://photos/image/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(host.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(host.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return null; }
        });
        // Clearing first means the assertion below proves that this pick stored something.
        mApp.setProfileImage("");
        shadowOf(host).receiveResult(pick(host, 1).intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertFalse(mApp.getProfileImage().isEmpty());
        assertNotNull(((BitmapDrawable) ((ImageView) host.findViewById(R.id.ivProfilePic)).getDrawable()).getBitmap());
    }

    @Test
    public void profilePhotoFromGalleryWithoutFilePathIsStoredAndShown() throws Exception {
        // Only the server is started; no user is signed up.
        Backend.start();
        checkGalleryPhotoWithoutPath(Robolectric.setupActivity(HomeActivity.class));
        mApp.setSelectedMenu(0);
        checkGalleryPhotoWithoutPath(Robolectric.setupActivity(MainActivity.class));
    }

    @Test
    public void profilePhotoWithoutCameraPermissionShowsToast() {
        Backend.start();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // With no requested permissions, the camera permission can't be granted, and both screens
        // answer the photo tap with the same toast.
        info.requestedPermissions = new String[0];
        info.requestedPermissionsFlags = new int[0];
        Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.ivProfilePic).performClick();
        assertEquals("Camera Permission error 1", ShadowToast.getTextOfLatestToast());
        mApp.setSelectedMenu(0);
        Robolectric.setupActivity(MainActivity.class).findViewById(R.id.ivProfilePic).performClick();
        assertEquals("Camera Permission error 1", ShadowToast.getTextOfLatestToast());
    }
}
