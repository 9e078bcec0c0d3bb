package com.google.android.gms.ads;

/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), not served here: only the members that
 * the app calls, under the names it calls them by. Ad services are not rebuilt.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad was clicked. */
    public void onAdClicked() {
    }

    /** The ad was loaded. */
    public void onAdLoaded() {
    }
}
