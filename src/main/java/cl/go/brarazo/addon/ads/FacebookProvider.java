/*
 * Adapts the Facebook Audience Network SDK to AdProvider. createBannerView builds a 50-pixel-high
 * banner, loads it at once and reports only errors. loadInterstitial replaces the held
 * InterstitialAd, attaches a listener that forwards display, dismiss, error, load and click events
 * with the given placement, then starts loading. Unlike the other providers, opening is reported
 * by the SDK display callback, not by showInterstitial.
 */
package cl.go.brarazo.addon.ads;

import android.app.Activity;
import android.view.View;

import cl.go.brarazo.addon.model.AdPlacement;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookProvider extends AdProvider {
    private InterstitialAd interstitialAd;

    @Override
    public View createBannerView(final Activity activity, String placementId) {
        // BANNER_HEIGHT_50 gives a fixed-height banner. The load begins before the listener below
        // is attached.
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();

        //Set listener
        adView.setAdListener(new AdListener() {
            // Only errors are forwarded; the load, click and impression callbacks do nothing.
            @Override
            public void onError(Ad ad, AdError adError) {
                //Called when error occurs
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //Called when an Ad is loaded successfully
            }

            @Override
            public void onAdClicked(Ad ad) {
                //Called when an Ad is clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                //Called when the impression of an Ad is being logged
            }
        });

        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final AdPlacement placement) {
        //Create an ad instance
        interstitialAd = new InterstitialAd(activity, placement.getPlacementId());
        // The listener is attached before loadAd, so load success or failure reaches it from the
        // first request.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // This is the only place this provider reports onAdOpened, so the event depends on the
            // SDK actually displaying the ad.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                //Called when an Ad is shown
                listener.onAdOpened(placement);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //Called when an Ad is closed
                listener.onAdClosed(placement);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //Called when an Ad returns an error
                listener.onAdFailed(placement);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //Called when an Ad is loaded
                listener.onAdLoaded(placement);
            }

            @Override
            public void onAdClicked(Ad ad) {
                //Called when an Ad is clicked
                listener.onAdClicked(placement);
            }

            // Interstitial impressions are not forwarded to the listener.
            @Override
            public void onLoggingImpression(Ad ad) {
                //Called when the impression of an Ad has been logged
            }
        });

        //Load the ad
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial(AdPlacement placement) {
        // A successful show calls only show(); the open and close events arrive later through the
        // listener set in loadInterstitial.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            //Show ad
            interstitialAd.show();
        } else {
            //Call "No Ad" callback
            listener.onNoAdAvailable(placement);
        }
    }
}
