/*
 * Static fields shared app-wide, null until the reply sets them and replaced by the next one. All
 * amounts are kept as text, so readers must parse them.
 */
package com.ralmeno.careinsurance.utils;

/**
 * The credits and withdrawals of the last getwalletinfo/ reply.
 */
public final class WalletInfo {
    public static String message;
    public static String totalCredit;
    public static String myCredit;
    public static String welcomeCoin;
    public static String friendCredit;
    public static String installCredit;
    public static String referralCredit;
    public static String pendingWithdrawal;
    public static String totalWithdrawal;
}
