/*
 * Fills or fails on the next main-looper turn, depending only on whether the placement id is
 * empty, with no request made; showAd only logs under the Appnext tag and reports closed, and the
 * click callback is never called.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/*
 * Stand-in for the Appnext SDK (com.appnext), not served here: only the members that the app
 * calls. Ad services are not rebuilt.
 */
public class Interstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;
    private OnAdClicked onAdClicked;
    private OnAdLoaded onAdLoaded;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    /** Fills when the placement id is set; an empty one fails through the error callback. */
    public void loadAd() {
        handler.post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (loaded && onAdLoaded != null) {
                onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC);
            } else if (!loaded && onAdError != null) {
                onAdError.adError("Invalid placement id");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which the user closes at once; does nothing when none is loaded. */
    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("Appnext", "interstitial " + placementId + " shown");
        handler.post(() -> {
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        });
    }
}
