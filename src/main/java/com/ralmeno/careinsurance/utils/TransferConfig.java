/*
 * Static fields shared app-wide, null until that reply sets them; the numbers are kept as text.
 */
package com.ralmeno.careinsurance.utils;

/**
 * The transfer terms of the last getCharges/ reply: points per rate rupees, and the charge.
 */
public final class TransferConfig {
    public static String point;
    public static String rate;
    public static String charge;
    public static String chargeType;
}
