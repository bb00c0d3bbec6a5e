package com.google.a.a.a.a.a;

/**
 * Stand-in for the desugaring helper (obfuscated com.google.a.a.a.a.a.a_2) that the compiled app
 * calls in place of Throwable.printStackTrace(); a(Throwable) prints the stack trace.
 */
public final class a_2 {
    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
