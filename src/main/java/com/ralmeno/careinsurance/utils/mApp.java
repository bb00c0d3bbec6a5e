/*
 * Static getters and setters over one private preferences file, each mapped to a fixed key. The
 * keys must stay the same for values saved in earlier runs to be found. Reads take the value held
 * in memory, and each setter commits its own edit with apply, which writes to disk in the
 * background. App.onCreate opens the file, so no accessor may be called before the Application
 * starts.
 */
package com.ralmeno.careinsurance.utils;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The user's values, kept in SharedPreferences so they survive a restart; a string that was never
 * set reads as "".
 */
public final class mApp {
    /**
     * Null until App.onCreate assigns it; every accessor reads it.
     */
    private static SharedPreferences prefs;

    /**
     * The Application the manifest names (".utils.mApp$App"); it opens the preferences. mApp
     * itself can't be the Application: its static getUserId() would clash with Context's.
     */
    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // MODE_PRIVATE keeps the file readable by this app alone.
            prefs = getSharedPreferences("mApp", MODE_PRIVATE);
        }
    }

    private static String get(String key) {
        return prefs.getString(key, "");
    }

    private static void put(String key, String value) {
        // apply updates the in-memory values at once, so a get right after a put sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Keys written here hold ints, so they can be read back only with getInt; getString on them
     * throws a ClassCastException.
     */
    private static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * An unset flag reads as false, so a fresh install starts logged out.
     */
    public static boolean isLoggedIn() { return prefs.getBoolean("logged_in", false); }
    public static void setLoggedIn(boolean loggedIn) { prefs.edit().putBoolean("logged_in", loggedIn).apply(); }

    public static String getUserId() { return get("user_id"); }
    public static void setUserId(String value) { put("user_id", value); }

    public static String getUserName() { return get("user_name"); }
    public static void setUserName(String value) { put("user_name", value); }

    public static void setUserEmail(String value) { put("user_email", value); }

    /**
     * Reads the key that setUserMobile writes.
     */
    public static String getMobileNumber() { return get("mobile"); }
    public static void setUserMobile(String value) { put("mobile", value); }

    /**
     * Reads the key that setUserToken writes.
     */
    public static String getToken() { return get("token"); }
    public static void setUserToken(String value) { put("token", value); }

    public static String getReferralCode() { return get("referral_code"); }
    public static void setReferralCode(String value) { put("referral_code", value); }

    public static String getBalance() { return get("balance"); }
    public static void setBalance(String value) { put("balance", value); }

    public static String getProfileImage() { return get("profile_image"); }
    public static void setProfileImage(String value) { put("profile_image", value); }

    public static String getJoinDescription() { return get("join_description"); }
    public static void setJoinDescription(String value) { put("join_description", value); }

    public static String getJoinLink() { return get("join_link"); }
    public static void setJoinLink(String value) { put("join_link", value); }

    public static String getJoinLogo() { return get("join_logo"); }
    public static void setJoinLogo(String value) { put("join_logo", value); }

    public static void setStaticMessage(String value) { put("static_message", value); }

    /** The MainActivity section to show. */
    public static int getSelectedMenu() { return prefs.getInt("selected_menu", 0); }
    /**
     * Stored as an int; if it was never set, getSelectedMenu returns 0.
     */
    public static void setSelectedMenu(int value) { putInt("selected_menu", value); }

    /** Seconds an insurance task counts down; "" means the default. */
    public static String getCountDownTime() { return get("count_down_time"); }

    public static String getEnergy() { return get("energy"); }
    public static void setEnergy(String value) { put("energy", value); }

    public static String getRewardStatus() { return get("reward_status"); }
    public static void setRewardStatus(String value) { put("reward_status", value); }

    public static String getCallFlag() { return get("call_flag"); }
    public static void setCallFlag(String value) { put("call_flag", value); }

    public static void setViewFlag(String value) { put("view_flag", value); }

    public static void setResultStatus(String value) { put("result_status", value); }

    public static void setScreenCode(String value) { put("screen_code", value); }

    public static void setScreenState(int value) { putInt("screen_state", value); }

    public static void setCounter(int value) { putInt("counter", value); }

    public static void setPageIndex(int value) { putInt("page_index", value); }
}
