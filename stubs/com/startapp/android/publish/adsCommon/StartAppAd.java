package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/*
 * Stand-in for the StartApp SDK (com.startapp.android.publish), not served here: only the members
 * that the app calls. Ad services are not rebuilt.
 */
public class StartAppAd extends Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /** Fills when init was given an app id; an empty one fails through onFailedToReceiveAd. */
    public void loadAd(AdEventListener listener) {
        boolean fill = StartAppSDK.hasAppId();
        handler.post(() -> {
            ready = fill;
            if (ready) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad, which the user closes at once; does nothing when none is loaded. */
    public void showAd(AdDisplayListener listener) {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("StartApp", "interstitial shown");
        // Both events fire right after showAd with nothing on screen; the real SDK reports the ad
        // hidden only when the user closes it.
        handler.post(() -> {
            listener.adDisplayed(this);
            listener.adHidden(this);
        });
    }
}
