package com.google.android.gms.ads;

/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not served here: only the members that
 * the app calls, under the names it calls them by. Ad services are not rebuilt.
 */
public class AdRequest {
    public static class Builder {
        /**
         * Ignores the id; the real builder registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
