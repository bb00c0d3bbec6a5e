/*
 * Test support that starts one ApiServer per JVM and publishes its port, and that makes Retrofit
 * call back on the main looper. Tests therefore see server replies only when that looper runs.
 * signUp drives a real LoginActivity sign-up and blocks through waitFor until mApp holds the new
 * user. start is called from signUp and directly by tests, and only the first call does any work.
 */
package com.ralmeno.careinsurance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;

import com.ralmeno.careinsurance.activitys.LoginActivity;
import com.ralmeno.careinsurance.utils.mApp;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import server.ApiServer;

/** Test support: the server stand-in, started once per JVM, and a wait on the main looper. */
public final class Backend {
    /**
     * Stays non-null once started, so every later test in the same JVM reuses the same server and
     * base URL.
     */
    private static ApiServer server;
    /**
     * Counts sign-ups so two users created in the same nanosecond window still get different
     * mobile numbers.
     */
    private static int users;

    public static synchronized void start() {
        if (server != null) return;
        // Port 0 lets the system pick a free port, which is then read back through port().
        server = ApiServer.start(0);
        // Sets careinsurance.baseUrl to the port that was chosen.
        System.setProperty("careinsurance.baseUrl", "http://localhost:" + server.port() + "/");
        // Robolectric's JVM isn't Dalvik, so Retrofit would call back on OkHttp's threads. Let it
        // pick its Android platform, which calls back on the main looper as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading the class with initialisation on runs its static setup while java.vm.name
            // reads Dalvik, so the platform Retrofit chooses is fixed at that moment.
            Class.forName("retrofit2.Platform", true, Backend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // The real VM name is put back even if loading fails, so other code doesn't see the
            // changed name.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Signs a new user up through LoginActivity, as a person would, and waits until the app keeps
     * it; referral may be "". Returns the user's mobile number (its password is "secret").
     */
    public static String signUp(String name, String referral) throws Exception {
        start();
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The number is "9", then up to eight digits from the clock, then the counter; a clock
        // part of 12345678 with counter 0 gives "9123456780".
        String mobile = "9" + (System.nanoTime() % 100000000L) + (users++);
        ((EditText) login.findViewById(R.id.etLoginMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("secret");
        ((EditText) login.findViewById(R.id.etLoginName)).setText(name);
        ((EditText) login.findViewById(R.id.etLoginReferral)).setText(referral);
        login.findViewById(R.id.btnSignup).performClick();
        // The wait also matches this mobile number, because a user from an earlier sign-up may
        // still count as logged in.
        waitFor(() -> mApp.isLoggedIn() && mobile.equals(mApp.getMobileNumber()));
        return mobile;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The sleep gives the HTTP threads time to answer, and idling the looper then runs any
            // callbacks they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
