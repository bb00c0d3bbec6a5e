package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest. The stand-in serves no real ads, so a request
 * carries nothing.
 */
public class AdRequest {

    /**
     * Stand-in for AdRequest.Builder: b(String) adds a test device, a() and build() build.
     */
    public static class Builder {
        // Test devices make no difference to the stand-in.
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return a();
        }
    }
}
