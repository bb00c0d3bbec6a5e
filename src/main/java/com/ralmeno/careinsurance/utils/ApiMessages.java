/*
 * A single static field, null until the first reply sets it.
 */
package com.ralmeno.careinsurance.utils;

/**
 * The message of the last getnetworkinfo/ reply.
 */
public final class ApiMessages {
    public static String lastMessage;
}
