/*
 * Adapts the AdMob SDK to AdProvider. createBannerView returns a banner view that only reports
 * load failures. loadInterstitial replaces the held InterstitialAd and starts a request whose
 * callbacks forward to the listener with the given placement. showInterstitial displays that ad
 * only once it has loaded. Only one interstitial is held at a time, so a second load discards the
 * first.
 */
package cl.go.brarazo.addon.ads;

import android.app.Activity;
import android.view.View;

import cl.go.brarazo.addon.model.AdPlacement;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobProvider extends AdProvider {

    /**
     * Most recent interstitial from loadInterstitial. It is null until the first load and is read
     * by showInterstitial.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View createBannerView(final Activity activity, String placementId) {

        //First step is to create an adView dynamically
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER); // This is where you set your ad size
        adView.setAdUnitId(placementId); //This is where you set your unit ID

        // Only load failure is forwarded. Nothing here calls loadAd on this view, so requesting
        // the banner ad is left to the caller.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onBannerFailed();
            }
        });

        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final AdPlacement placement) {
        //Initialize interstitial ad object
        interstitialAd = new InterstitialAd(activity);

        //Set AdUnit ID
        interstitialAd.setAdUnitId(placement.getPlacementId());

        //Build ad request object
        AdRequest adRequest = new AdRequest.Builder().build();

        //Assign the request to your interstitial
        interstitialAd.loadAd(adRequest);

        //Set listener
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                //Called when the ad fails to load
                super.onAdFailedToLoad(errorCode);
                // Reports the placement captured when the load began, even if another placement is
                // passed to showInterstitial later.
                listener.onAdFailed(placement);
            }

            @Override
            public void onAdLoaded() {
                //Called when Ad is received and ready to be displayed
                listener.onAdLoaded(placement);
            }

            @Override
            public void onAdClosed() {
                //Called when ad display activity is closed
                listener.onAdClosed(placement);
            }

            @Override
            public void onAdClicked() {
                //called when an ad is clicked
                listener.onAdClicked(placement);
            }
        });
    }

    @Override
    public void showInterstitial(AdPlacement placement) {
        // The isLoaded check stops a show before onAdLoaded has fired. Opening is reported right
        // after show() returns rather than from an SDK callback.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            //Show ad
            interstitialAd.show();

            //Call open callback
            listener.onAdOpened(placement);
        } else {
            //Call "No Ad" callback
            listener.onNoAdAvailable(placement);
        }
    }
}
