package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest. The stand-in serves no real ads, so a request
 * carries nothing.
 */
public class AdRequest {

    /**
     * Stand-in for AdRequest.Builder.
     */
    public static class Builder {
        // Test devices make no difference to the stand-in.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
