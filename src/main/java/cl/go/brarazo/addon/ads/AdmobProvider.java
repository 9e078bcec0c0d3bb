package cl.go.brarazo.addon.ads;

import android.app.Activity;
import android.view.View;

import cl.go.brarazo.addon.model.AdPlacement;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobProvider extends AdProvider {

    private InterstitialAd banner;

    @Override
    public View createBannerView(final Activity activity, String placementId) {

        //First step is to create an adView dynamically
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.g); // This is where you set your ad size
        adView.setAdUnitId(placementId); //This is where you set your unit ID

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
        banner = new InterstitialAd(activity);

        //Set AdUnit ID
        banner.setAdUnitId(placement.getPlacementId());

        //Build ad request object
        AdRequest adRequest = new AdRequest.Builder().a();

        //Assign the request to your interstitial
        banner.loadAd(adRequest);

        //Set listener
        banner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                //Called when the ad fails to load
                super.onAdFailedToLoad(errorCode);
                listener.onAdFailed(placement);
            }

            @Override
            public void c() {
                //Called when Ad is received and ready to be displayed
                listener.onAdLoaded(placement);
            }

            @Override
            public void a() {
                //Called when ad display activity is closed
                listener.onAdClosed(placement);
            }

            @Override
            public void b() {
                //called when an ad is clicked
                listener.onAdClicked(placement);
            }
        });
    }

    @Override
    public void showInterstitial(AdPlacement placement) {
        if (banner != null && banner.a()) {
            //Show ad
            banner.b();

            //Call open callback
            listener.onAdOpened(placement);
        } else {
            //Call "No Ad" callback
            listener.onNoAdAvailable(placement);
        }
    }
}
