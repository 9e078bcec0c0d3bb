/*
 * Adapts the StartApp SDK to AdProvider. Both the banner and the interstitial path initialise the
 * SDK with the placement id and turn off its splash ad before creating anything. Interstitial
 * loading reports only loaded or failed. Open, close, click and not-displayed are reported through
 * a display listener that is passed only when a ready ad is shown.
 */
package cl.go.brarazo.addon.ads;

import android.app.Activity;
import android.view.View;

import cl.go.brarazo.addon.model.AdPlacement;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppProvider extends AdProvider {

    /**
     * Ad created by the latest loadInterstitial call, and null before it. isReady on it decides
     * whether showInterstitial displays anything.
     */
    private StartAppAd startAppAd;

    @Override
    public View createBannerView(Activity activity, final String placementId) {
        // The SDK is initialised again on every banner creation, with true as the third argument,
        // while the interstitial path passes false.
        StartAppSDK.init(activity, placementId, true);
        StartAppAd.disableSplash();

        //Create and show Banner
        Banner banner = new Banner(activity);
        // Only failure to receive a banner is forwarded; receive and click are ignored.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                //Called when an Ad is loaded successfully
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                //Called when error occurs
                listener.onBannerFailed();
            }

            @Override
            public void onClick(View view) {
                //Called when an Ad is clicked
            }
        });

        //Load Ad
        banner.loadAd();

        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, final AdPlacement placement) {
        //Initialize your placement ID
        StartAppSDK.init(activity, placement.getPlacementId(), false);
        // Splash is disabled again here because this path may run without createBannerView ever
        // being called.
        StartAppAd.disableSplash();

        //Initialize an ad instance
        startAppAd = new StartAppAd(activity);


        //Load ad with a listener
        startAppAd.loadAd(new AdEventListener() {

            // Loading is reported only through this listener passed to loadAd. Open, close and
            // click come later from showInterstitial.
            @Override
            public void onReceiveAd(Ad ad) {
                //Called when an Ad is loaded successfully
                listener.onAdLoaded(placement);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                //Called when an Ad returns an error
                listener.onAdFailed(placement);
            }
        });
    }

    @Override
    public void showInterstitial(AdPlacement placement) {
        // When the ad is not ready, or no load has happened, no display listener is registered and
        // only onNoAdAvailable fires.
        if(startAppAd != null && startAppAd.isReady()) {
            //Show ad with listener
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    //Called when an Ad is closed
                    listener.onAdClosed(placement);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    //Called when an Ad is shown
                    listener.onAdOpened(placement);
                }

                @Override
                public void adClicked(Ad ad) {
                    //Called when an Ad is clicked
                    listener.onAdClicked(placement);
                }

                // A ready ad can still fail to display, and that case is reported as onAdFailed
                // after onAdLoaded has already been reported.
                @Override
                public void adNotDisplayed(Ad ad) {
                    //Called when an Ad is not shown
                    listener.onAdFailed(placement);
                }
            });
        } else {
            //Call "No Ad" callback
            listener.onNoAdAvailable(placement);
        }
    }
}
