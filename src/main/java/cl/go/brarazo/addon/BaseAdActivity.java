/*
 * Gives subclass activities a shared pipeline for interstitial and banner ads. setupAds restores
 * the ad config that was saved as JSON under the "preferencias" preference, or uses a default
 * AdConfig. It then builds a playlist of placements from one row of the config's interstitial
 * order and starts loading each placement. Providers report back through the AdStateListener
 * callbacks, which store the new state on the placement and reload any placement that reached
 * SHOWED, so the slot refills. showLoadedAd shows the first LOADED placement, and addBanner fills
 * adContainer, with onBannerFailed trying the config's second banner network after the first
 * failure only.
 */
package cl.go.brarazo.addon;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import cl.go.brarazo.addon.ads.AdmobProvider;
import cl.go.brarazo.addon.ads.AdNetwork;
import cl.go.brarazo.addon.ads.AdProvider;
import cl.go.brarazo.addon.ads.AdStateListener;
import cl.go.brarazo.addon.ads.AppnextProvider;
import cl.go.brarazo.addon.ads.FacebookProvider;
import cl.go.brarazo.addon.ads.StartAppProvider;
import cl.go.brarazo.addon.model.AdConfig;
import cl.go.brarazo.addon.model.AdPlacement;
import cl.go.brarazo.addon.model.AdState;
import cl.go.brarazo.addon.crypto.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdActivity extends AppCompatActivity implements AdStateListener {

    // ads listener
    public AdStateListener listener = null;

    // config variables
    protected RelativeLayout adContainer;
    /**
     * Set in setupAds and never null afterwards, because a missing or unparsable saved config is
     * replaced by a default AdConfig.
     */
    protected AdConfig config;
    protected String adType;

    // ads providers instances
    protected AdProvider startAppBanner;
    protected AdProvider facebookBanner;
    protected AdProvider admobBanner;
    protected AdProvider appnextBanner;
    /**
     * One provider field per network and ad kind; loadAd and addBanner overwrite the field with a
     * fresh instance on every call, so showLoadedAd uses whichever instance was created last for
     * that network.
     */
    protected AdProvider startAppInterstitial;
    protected AdProvider facebookInterstitial;
    protected AdProvider admobInterstitial;
    protected AdProvider appnextInterstitial;

    // playlists
    private List<AdPlacement> adList;
    /**
     * Id-to-placement lookup rebuilt by buildAdList; adList keeps playlist order and holds the
     * same object twice when an id appears twice in the order row.
     */
    private Map<Integer, AdPlacement> adMap;

    /**
     * Cleared by the first onBannerFailed, so the secondary banner is requested at most once per
     * activity instance.
     */
    private boolean firstLoad = true;

    /**
     * Calls AppCompatActivity.onCreate itself, so a subclass's onCreate calls this in place of
     * super.onCreate; adNumber picks the row of the interstitial order to play.
     */
    protected void setupAds(Bundle savedInstanceState, int layout, int adNumber) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Exposes this activity as the listener that the ad providers' callbacks reach.
        listener = this;

        // load saved config
        Type adConfigType = new TypeToken<AdConfig>(){}.getType();
        Gson gson = new Gson();
        String savedJson;
        try {
            // A missing, "null" or unreadable preference falls back to a default AdConfig instead
            // of failing the screen.
            savedJson = AppUtils.readPreference(this, "preferencias");
            config = gson.fromJson(savedJson, adConfigType);
        } catch (Exception ex) {
            config = null;
        }
        if (config == null) {
            config = new AdConfig();
        }

        // Must run after config is set; an adNumber past the last order row falls back to row 0.
        buildAdList(adNumber);

        // Each placement starts loading right away; results come back asynchronously through the
        // callbacks below.
        for (AdPlacement ad : adList) {
            loadAd(ad);
        }
    }

    @Override
    public void onAdOpened(AdPlacement ad) {
        ad.setState(AdState.SHOWED);
        replaceAd(ad);
    }

    @Override
    public void onAdLoaded(AdPlacement ad) {
        ad.setState(AdState.LOADED);
        replaceAd(ad);
    }

    @Override
    public void onAdFailed(AdPlacement ad) {
        ad.setState(AdState.FAILED);
        replaceAd(ad);
    }

    @Override
    public void onAdClosed(AdPlacement ad) {
        ad.setState(AdState.CLOSED);
        replaceAd(ad);
    }

    @Override
    public void onNoAdAvailable(AdPlacement ad) {
        ad.setState(AdState.INIT);
        replaceAd(ad);
    }

    @Override
    public void onAdClicked(AdPlacement ad) {
        ad.setState(AdState.OPENED);
        replaceAd(ad);
    }

    /**
     * The callbacks have already changed the placement in place, so set only rewrites the same
     * slot that indexOf finds by equals; reaching SHOWED queues a fresh load of that placement,
     * keeping one ready for the next showLoadedAd.
     */
    private void replaceAd(AdPlacement ad) {
        int index = adList.indexOf(ad);
        adList.set(index, ad);
        // if ad was shown, load a new one
        if (ad.getState().equals(AdState.SHOWED)) {
            loadAd(ad);
        }
    }

    /**
     * Network names that are not AdNetwork constants stay DUMMY and load nothing, so that
     * placement's state never changes.
     */
    protected void loadAd(AdPlacement ad) {
        AdNetwork network = AdNetwork.DUMMY;
        try {
            // check availability of ad network
            network = AdNetwork.valueOf(ad.getNetworkType());
        } catch (IllegalArgumentException ex) {
            // unknown network type, keep DUMMY
        }
        // process ad network
        switch (network) {
            case FACEBOOK:
                facebookInterstitial = new FacebookProvider();
                facebookInterstitial.listener = this;
                facebookInterstitial.loadInterstitial(this, ad);
                break;
            case ADMOB:
                admobInterstitial = new AdmobProvider();
                admobInterstitial.listener = this;
                admobInterstitial.loadInterstitial(this, ad);
                break;
            case STARTAPP:
                startAppInterstitial = new StartAppProvider();
                startAppInterstitial.listener = this;
                startAppInterstitial.loadInterstitial(this, ad);
                break;
            case APPNEXT:
                appnextInterstitial = new AppnextProvider();
                appnextInterstitial.listener = this;
                appnextInterstitial.loadInterstitial(this, ad);
                break;
            default:
                break;
        }
    }

    /**
     * Walks the playlist in order and shows the first LOADED placement, returning it; for example
     * states [FAILED, LOADED, LOADED] show and return the second entry, and a playlist with
     * nothing LOADED returns null.
     */
    protected AdPlacement showLoadedAd() {
        for (AdPlacement ad : adList) {
            if (ad.getState().equals(AdState.LOADED)) {
                // if we find a loaded ad, show it and break the loop
                AdNetwork network = AdNetwork.valueOf(ad.getNetworkType());
                switch(network) {
                    case ADMOB:
                        admobInterstitial.showInterstitial(ad);
                        return ad;
                    case STARTAPP:
                        startAppInterstitial.showInterstitial(ad);
                        return ad;
                    case FACEBOOK:
                        facebookInterstitial.showInterstitial(ad);
                        return ad;
                    case APPNEXT:
                        appnextInterstitial.showInterstitial(ad);
                        return ad;
                    default:
                        return null;
                }
            }
        }
        return null;
    }

    /**
     * Only the first failure switches to the config's second banner network and placement; later
     * failures are ignored.
     */
    @Override
    public void onBannerFailed() {
        if (firstLoad) {
            // secondary banner (if it fails again, banner will not be shown)
            addBanner(config.getSecondBannerNetwork(), config.getSecondBannerPlacementId());
        }
        firstLoad = false;
    }

    /**
     * adContainer must be set by the subclass before this is called. Unknown or missing networks
     * add nothing.
     */
    protected void addBanner(String network, String placement) {
        AdNetwork adNetwork = AdNetwork.DUMMY;
        try {
            adNetwork = AdNetwork.valueOf(network);
        } catch (IllegalArgumentException | NullPointerException ex) {
            adNetwork = AdNetwork.DUMMY;
        }
        switch(adNetwork) {
            case ADMOB:
                admobBanner = new AdmobProvider();
                admobBanner.listener = this;
                // Unlike the other providers, the AdMob view needs an explicit AdRequest and
                // loadAd before it is added to the container.
                com.google.android.gms.ads.AdView adView =
                        (com.google.android.gms.ads.AdView) admobBanner.createBannerView(this, placement);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                adView.loadAd(adRequest);
                adContainer.addView(adView);
                break;
            case STARTAPP:
                startAppBanner = new StartAppProvider();
                startAppBanner.listener = this;
                adContainer.addView(startAppBanner.createBannerView(this, placement));
                break;
            case FACEBOOK:
                facebookBanner = new FacebookProvider();
                facebookBanner.listener = this;
                adContainer.addView(facebookBanner.createBannerView(this, placement));
                break;
            case APPNEXT:
                appnextBanner = new AppnextProvider();
                appnextBanner.listener = this;
                adContainer.addView(appnextBanner.createBannerView(this, placement));
                break;
            default:
                break;
        }
    }

    /**
     * Example: order [[3,1],[2]] with playlist 5 gives 5 >= 2, so row 0 is used and ids 3 and 1
     * become the playlist, dropping any id with no matching interstitial. A negative playlist or a
     * null list in config throws, is logged, and leaves adList empty or partly filled.
     */
    private void buildAdList(int playlist) {
        adMap = new HashMap<Integer, AdPlacement>();
        adList = new ArrayList<AdPlacement>();
        try {
            // read ads config
            for (AdPlacement ad : config.getInterstitials()) {
                adMap.put(ad.getId(), ad);
            }
            // check if index is valid
            playlist = playlist >= config.getInterstitialOrder().length ? 0 : playlist;
            int[] adIndex = config.getInterstitialOrder()[playlist];
            // map ad ids, skipping ids missing from the interstitial list
            for (int adNumber : adIndex) {
                if (adMap.containsKey(adNumber)) {
                    adList.add(adMap.get(adNumber));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
