package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError (obfuscated b_2); b() is the error message.
 */
public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
