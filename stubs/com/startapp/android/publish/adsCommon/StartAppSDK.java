package com.startapp.android.publish.adsCommon;

import android.content.Context;

/*
 * Stand-in for the StartApp SDK (com.startapp.android.publish), not served here: only the members
 * that the app calls. Ad services are not rebuilt.
 */
public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        // returnAds is ignored; the real SDK uses it to enable return ads.
        StartAppSDK.appId = appId;
    }

    /** Whether the app id last given to init can be served: ads fill only then. */
    public static boolean hasAppId() {
        return appId != null && !appId.isEmpty();
    }
}
