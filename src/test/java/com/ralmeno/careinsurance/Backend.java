package com.ralmeno.careinsurance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.ApiServer;

/** Test support: the server stand-in, started once per JVM, and a wait on the main looper. */
public final class Backend {
    private static ApiServer server;

    public static synchronized void start() {
        if (server != null) return;
        server = ApiServer.start(0);
        System.setProperty("careinsurance.baseUrl", "http://localhost:" + server.port() + "/");
        // Robolectric's JVM isn't Dalvik, so Retrofit would call back on OkHttp's threads. Let it
        // pick its Android platform, which calls back on the main looper as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Backend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
