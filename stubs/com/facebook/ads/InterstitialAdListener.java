package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not served here: only the
 * members that the app calls. Ad services are not rebuilt.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
