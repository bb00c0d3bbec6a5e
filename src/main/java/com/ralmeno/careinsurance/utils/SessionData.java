/*
 * Static fields shared app-wide, null until the first such reply arrives.
 */
package com.ralmeno.careinsurance.utils;

/**
 * The message and new balance of the last reply that changed the balance.
 */
public final class SessionData {
    public static String message;
    public static String balance;
}
