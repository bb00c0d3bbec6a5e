/*
 * Static fields shared app-wide, null until set; all counts are kept as text.
 */
package com.ralmeno.careinsurance.utils;

/**
 * The last server message and today's install counts from getClickConfigs/.
 */
public final class AppData {
    public static String message;
    public static String totalInstall;
    public static String successInstall;
    public static String failInstall;
}
