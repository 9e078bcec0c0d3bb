/*
 * Adapts the Appnext SDK to AdProvider. createBannerView builds a standard-size banner, starts its
 * load at once and reports only errors. loadInterstitial replaces the held Interstitial, starts
 * loading, and registers error, close, click and load callbacks that forward to the listener with
 * the given placement. showInterstitial shows the ad only after the SDK says it has loaded;
 * otherwise it reports that no ad is available.
 */
package cl.go.brarazo.addon.ads;

import android.app.Activity;
import android.view.View;

import cl.go.brarazo.addon.model.AdPlacement;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppnextProvider extends AdProvider {

    /**
     * Last interstitial created by loadInterstitial. It stays null until the first load, and
     * showInterstitial checks it.
     */
    private Interstitial interstitial;

    @Override
    public View createBannerView(final Activity activity, String placementId) {
        BannerView bannerView = new BannerView(activity);
        bannerView.setPlacementId(placementId); //Place Id

        bannerView.setBannerSize(BannerSize.BANNER); //Banner Size

        BannerAdRequest request = new BannerAdRequest();
        // The load starts right after the size is set, so the view returned already has a request
        // in flight.
        bannerView.loadAd(request);//ad request to the placement ID

        //Used to listen to banner events
        bannerView.setBannerListener(new BannerListener() {
            // Of the banner events, only errors reach the listener, as onBannerFailed.
            @Override
            public void onError(AppnextError appnextError) {
                //method is a callback called when a banner returns an error
                super.onError(appnextError);
                listener.onBannerFailed();
            }

            // This override, like the impression and click ones below, only calls super, so banner
            // loads, impressions and clicks are never reported to the listener.
            @Override
            public void onAdLoaded(String bannerId, AppnextAdCreativeType appnextAdCreativeType) {
                //method is a callback called when a new banner is loaded
                super.onAdLoaded(bannerId, appnextAdCreativeType);
            }

            @Override
            public void adImpression() {
                //method is called every time an ad impression is happened (ad refresh)
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                //method is called every time the ad is clicked
                super.onAdClicked();
            }
        });
        return bannerView;
    }

    @Override
    public void loadInterstitial(Activity activity, final AdPlacement placement) {
        //Initialize interstitial ad object
        interstitial = new Interstitial(activity, placement.getPlacementId());

        //Load Ad
        interstitial.loadAd();

        //Set error callback
        interstitial.setOnAdErrorCallback(new OnAdError() {
            // Any SDK error message, including one raised during display, is mapped to onAdFailed
            // for the captured placement; the message text s is ignored.
            @Override
            public void adError(String s) {
                //Called when Ad display error occurs
                listener.onAdFailed(placement);
            }
        });

        //Set Ad closed callback
        interstitial.setOnAdClosedCallback(new OnAdClosed() {

            //Called when ad display activity is closed
            @Override
            public void onAdClosed() {
                //Called when ad display activity is closed
                listener.onAdClosed(placement);
            }
        });

        //Set on ad clicked callback
        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                //called when an ad is clicked
                listener.onAdClicked(placement);
            }
        });

        //Set Ad loaded callback
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {

            //Called when Ad is received and ready to be displayed
            @Override
            public void adLoaded(String placementID, AppnextAdCreativeType creativeType) {
                // The SDK's placementID argument is ignored, and the AdPlacement passed to
                // loadInterstitial is reported instead.
                listener.onAdLoaded(placement);
            }
        });
    }

    @Override
    public void showInterstitial(AdPlacement placement) {
        // A null field means loadInterstitial was never called. Opening is reported as soon as
        // showAd returns.
        if (interstitial != null && interstitial.isAdLoaded()) {
            //Show ad
            interstitial.showAd();

            //Call open callback
            listener.onAdOpened(placement);
        } else {
            //Call "No Ad" callback
            listener.onNoAdAvailable(placement);
        }
    }
}
