/*
 * Static helpers plus a single tracked loading notice. instance holds the notice on screen, and
 * setLoading always releases the old notice before showing a new one. dismiss clears instance only
 * when it is the notice being tracked.
 */
package com.ralmeno.careinsurance.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;
import com.ralmeno.careinsurance.api.ApiUtils;

/**
 * The connectivity check, the notices shown for no network and for a server message, the app's
 * version code and a short sound.
 */
public final class NetworkUtils {
    /** The loading notice setLoading shows; dismiss() releases it. */
    public static NetworkUtils instance;

    private final Toast toast;

    private NetworkUtils(Toast toast) {
        this.toast = toast;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showNoConnection(Context context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Shows the loading notice (true) or releases the one showing (false). */
    public static void setLoading(Context context, boolean loading) {
        if (instance != null) {
            instance.dismiss();
        }
        if (loading) {
            // The Toast from showLoading is wrapped so it can be cancelled later through instance.
            instance = new NetworkUtils(ApiUtils.showLoading(context, "Loading..."));
        }
    }

    /** Releases the loading notice. */
    public void dismiss() {
        toast.cancel();
        // An older object dismissed late must not clear the newer notice that is now tracked.
        if (instance == this) {
            instance = null;
        }
    }

    /** The versionCode of the installed app, as text. */
    public static String getVersionCode(Context context) {
        try {
            // versionCode is an int, turned into text for callers.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /** Plays a raw sound resource once. */
    public static void playSound(Context context, int resId) {
        MediaPlayer player = MediaPlayer.create(context, resId);
        // create() gives null when the sound cannot be prepared.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing on completion frees the player, since no reference to it is kept
                    // after playSound returns.
                    mp.release();
                }
            });
            player.start();
        }
    }
}
