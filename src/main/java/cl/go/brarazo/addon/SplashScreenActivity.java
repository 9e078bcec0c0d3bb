/*
 * Runs the app's splash screen. onCreate turns resource strings into a server URL and starts
 * ConfigTask, or shows a retry button while offline. ConfigTask downloads text, parses the JSON
 * after the "#PIXEL#" marker into AdConfig, saves it for later screens, may show a cross-promotion
 * panel, and calls onReady. onReady loads every placement of order row 0, and the first onAdLoaded
 * schedules DelayTask, which shows one loaded ad after SPLASH_DELAY_MS. An empty playlist, all
 * placements failing, nothing loaded at show time, closing the ad when no cross promotion is set,
 * or dismissing the panel each lead to openNextScreen; an exception in onCreate goes straight to
 * MainScreenActivity.
 */
package cl.go.brarazo.addon;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import cl.go.brarazo.addon.model.CallbackListener;
import cl.go.brarazo.addon.crypto.AesDecryptor;
import cl.go.brarazo.addon.crypto.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

public class SplashScreenActivity extends AppCompatActivity implements AdStateListener, CallbackListener {

    // ads listener
    public AdStateListener adsListener = null;
    public CallbackListener adCallback = null;
    private RelativeLayout loadingLayout;
    /**
     * Shown only when the device is offline at start; each tap retries the config download.
     */
    private Button retryButton;

    // ads providers/playlist
    private AdProvider facebookAd;
    private AdProvider admobAd;
    private AdProvider startAppAd;
    private AdProvider appnextAd;
    /**
     * Written by fetchConfig on the background thread and read afterwards on the UI thread; stays
     * null when the fetch or parse fails.
     */
    private AdConfig config;
    private List<AdPlacement> adList;
    private Map<Integer, AdPlacement> adMap;

    // constants
    private static final Integer FIRST_INDEX = 0;
    /**
     * Milliseconds DelayTask waits between the first loaded ad and the show.
     */
    private static final Integer SPLASH_DELAY_MS = 1500;

    // flags
    private boolean delayPending = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, hence before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initialize StartApp and disable its splash screen
        try {
            // Failures here are swallowed so the splash continues without StartApp.
            StartAppSDK.init(getApplicationContext(), getString(R.string.startapp), true);
            StartAppAd.disableSplash();
        } catch (Exception ex) {  }

        adsListener = this;
        adCallback = this;
        retryButton = findViewById(R.id.buttonRetryConnection);
        loadingLayout = findViewById(R.id.relativeLayoutLoading);
        try {
            // decrypt server url
            AesDecryptor decryptor = new AesDecryptor(getString(R.string.adsIds));
            // Declared final so the retry listener below can reuse the same URL.
            final String url = decryptor.decrypt(getString(R.string.server_url));
            // fetch config data from server
            if (AppUtils.isOnline(this)) {
                ConfigTask configTask = new ConfigTask();
                configTask.callback = this;
                configTask.execute(new String[]{url});
            } else {
                Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                retryButton.setVisibility(View.VISIBLE);
                // Each tap re-checks connectivity; while still offline the tap does nothing and
                // the button stays visible.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isOnline(SplashScreenActivity.this)) {
                            retryButton.setVisibility(View.INVISIBLE);
                            ConfigTask configTask = new ConfigTask();
                            configTask.callback = SplashScreenActivity.this;
                            configTask.execute(new String[]{url});
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception while building the URL or starting the task skips config and ads and
            // opens the main screen.
            startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
            finish();
        }
    }

    /*
     * =====================================================================
     * CONFIG FETCHING AND APPLICATION
     * =====================================================================
     */
    class ConfigTask extends AsyncTask {
        /**
         * Set by the creator before execute; both creators set it to this activity, so onReady
         * runs after the config step.
         */
        private CallbackListener callback;
        /**
         * Runs on a worker thread; the parameters are the one-element URL array passed to execute.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchConfig((String[]) params);
        }
        @Override
        protected void onPostExecute(Object config) {
            applyConfig((AdConfig) config);
        }

        /**
         * Downloads the page with a 10 s timeout and keeps only its text. The JSON is the piece
         * after the first "#PIXEL#": "a#PIXEL#{..}#PIXEL#b" yields "{..}", while text without the
         * marker throws, is logged, and returns null.
         */
        protected AdConfig fetchConfig(String... urls) {
            try {

                String content = Jsoup.connect(urls[0]).ignoreContentType(true).timeout(10000).get().text();
                String json = content.split("#PIXEL#")[1];
                Type adConfigType = new TypeToken<AdConfig>(){}.getType();
                Gson gson = new Gson();
                // Assigns the activity's config field, not a local, so onReady, openNextScreen and
                // onAdClosed read this result.
                config = gson.fromJson(json, adConfigType);

            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            return config;
        }

        /**
         * The parameter shadows the activity's config field; after a successful fetch both refer
         * to the same object.
         */
        protected void applyConfig(AdConfig config) {
            super.onPostExecute(config);
            // save config in preferences for other activities
            try {
                Gson gson = new Gson();
                String json = gson.toJson(config);
                // Saved under "preferencias" so BaseAdActivity subclasses can rebuild the same
                // config. A failed fetch saves nothing, so an earlier run's config stays.
                if (config != null) {
                    AppUtils.writePreference(SplashScreenActivity.this, "preferencias", json);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The loading view appears as soon as the config step ends, whether or not the fetch
            // succeeded.
            loadingLayout.setVisibility(View.VISIBLE);
            // build cross promotion if needed
            if (config != null && config.getCrossPromotionPackage().length() > 0) {
                final LinearLayout closeFrame = findViewById(R.id.frameClose);
                final RelativeLayout crossFrame = findViewById(R.id.frameCrossPromotion);
                ImageView closeButton = findViewById(R.id.closeCrossPromotion);
                final Button crossButton = findViewById(R.id.buttonCross);
                final ImageView crossImage = findViewById(R.id.imageCross);
                // load cross promotion image
                Picasso.with(getApplicationContext())
                        .load(config.getCrossPromotionImage())
                        .into(crossImage);
                // configure redirection from cross promotion
                crossButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The market: link is tried first; when no app handles it, startActivity
                        // throws and the store's https page opens instead.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + config.getCrossPromotionPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception ex) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + config.getCrossPromotionPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });
                // dismiss and proceed to next activity
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing the panel is the path onward once an ad has closed, because
                        // onAdClosed does not navigate while a cross-promotion package is set.
                        closeFrame.setVisibility(View.GONE);
                        crossFrame.setVisibility(View.GONE);
                        Picasso.with(getApplicationContext())
                                .load(R.drawable.background)
                                .into(crossImage);
                        loadingLayout.setVisibility(View.VISIBLE);
                        openNextScreen();
                    }
                });
                // show cross promotion
                closeFrame.setVisibility(View.VISIBLE);
                crossFrame.setVisibility(View.VISIBLE);
            }

            // call callback
            callback.onReady();
        }
    }

    /**
     * With a null config, buildAdList throws on config access, logs it and leaves adList empty, so
     * this goes straight to openNextScreen.
     */
    @Override
    public void onReady() {

        // build ads array to play
        buildAdList(FIRST_INDEX);
        // check number of ads
        if (adList.size() > 0) {
            // loop through results
            for (AdPlacement ad : adList) {
                loadAd(ad);
            }
        } else {
            openNextScreen();
        }

    }

    /**
     * Only a config whose showLastActivity equals "N", ignoring case, leads to MainScreenActivity;
     * a null config or any other value opens InstallModActivity, and finish drops the splash from
     * the back stack.
     */
    private void openNextScreen() {
        if (config != null && config.getShowLastActivity().equalsIgnoreCase("N")) {
            startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), InstallModActivity.class));
            finish();
        }
    }

    /**
     * Same playlist rules as the shared base activity: an index past the last order row uses row
     * 0, and ids with no matching interstitial are skipped, so order [[4,2]] with only id 2
     * defined plays just placement 2.
     */
    private void buildAdList(int index) {
        adMap = new HashMap<Integer, AdPlacement>();
        adList = new ArrayList<AdPlacement>();
        try {
            // read ads config
            for (AdPlacement ad : config.getInterstitials()) {
                adMap.put(ad.getId(), ad);
            }
            // check if index is valid
            index = index >= config.getInterstitialOrder().length ? 0 : index;
            int[] adIndex = config.getInterstitialOrder()[index];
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

    /*
     * ==================================================================================
     * AD LOAD AND DISPLAY PROCESSORS
     * ==================================================================================
     */

    // try to load interstitial ad
    protected void loadAd(AdPlacement ad) {
        // A network name that is not an AdNetwork constant stays DUMMY and loads nothing, leaving
        // that placement's state unchanged.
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
                facebookAd = new FacebookProvider();
                facebookAd.listener = this;
                facebookAd.loadInterstitial(this, ad);
                break;
            case ADMOB:
                admobAd = new AdmobProvider();
                admobAd.listener = this;
                admobAd.loadInterstitial(this, ad);
                break;
            case STARTAPP:
                startAppAd = new StartAppProvider();
                startAppAd.listener = this;
                startAppAd.loadInterstitial(this, ad);
                break;
            case APPNEXT:
                appnextAd = new AppnextProvider();
                appnextAd.listener = this;
                appnextAd.loadInterstitial(this, ad);
                break;
            default:
                break;
        }
    }

    // display ad that waits in the array
    protected void showLoadedAd() {
        // Only the first LOADED placement in playlist order is shown, for example the third of
        // [FAILED, INIT, LOADED]; moving on then waits for onAdClosed. With nothing loaded the
        // next screen opens at once.
        for (AdPlacement ad : adList) {
            if (ad.getState().equals(AdState.LOADED)) {
                // if we find a loaded ad, show it and break the loop
                AdNetwork network = AdNetwork.valueOf(ad.getNetworkType());
                switch(network) {
                    case ADMOB:
                        admobAd.showInterstitial(ad);
                        break;
                    case STARTAPP:
                        startAppAd.showInterstitial(ad);
                        break;
                    case FACEBOOK:
                        facebookAd.showInterstitial(ad);
                        break;
                    case APPNEXT:
                        appnextAd.showInterstitial(ad);
                        break;
                    default:
                        break;
                }
                // Returning here keeps the splash to one shown ad and skips the openNextScreen
                // call below.
                return;
            }
        }
        openNextScreen();
    }

    @Override
    public void onBannerFailed() {
        // banner ad not used in this activity
    }

    @Override
    public void onAdOpened(AdPlacement ad) {
        // Recorded only; unlike the shared base activity, a shown ad is not reloaded here.
        ad.setState(AdState.SHOWED);
        replaceAd(ad);
    }

    @Override
    public void onAdLoaded(AdPlacement ad) {
        ad.setState(AdState.LOADED);
        replaceAd(ad);
        // don't show ad just yet. only the first loaded ad schedules a
        // delayed task that shows a loaded ad; later loads don't schedule another
        if (delayPending) {
            delayPending = false;
            DelayTask task = new DelayTask();
            // With SPLASH_DELAY_MS at 1500, the show comes about 1.5 s after the first load; other
            // placements that load within that window also count, and the earliest LOADED one in
            // playlist order is shown.
            task.execute(new Integer[]{SPLASH_DELAY_MS});
        }
    }

    @Override
    public void onAdFailed(AdPlacement ad) {
        // Example: with playlist [A, B], A failing while B is LOADED returns at B; only when both
        // are FAILED does the splash move on.
        ad.setState(AdState.FAILED);
        replaceAd(ad);
        // once every ad of the playlist has failed, no load will schedule the show: move on
        for (AdPlacement other : adList) {
            if (!other.getState().equals(AdState.FAILED)) {
                return;
            }
        }
        openNextScreen();
    }

    @Override
    public void onAdClosed(AdPlacement ad) {
        ad.setState(AdState.CLOSED);
        replaceAd(ad);
        // With a cross promotion configured, closing the ad leaves the panel up and navigation
        // waits for its close button.
        if (config.getCrossPromotionPackage().length() == 0) {
            openNextScreen();
        }
    }

    @Override
    public void onNoAdAvailable(AdPlacement ad) {
        // Moves the placement back to INIT, which neither showLoadedAd nor the all-failed check in
        // onAdFailed treats as ready or failed.
        ad.setState(AdState.INIT);
        replaceAd(ad);
    }

    @Override
    public void onAdClicked(AdPlacement ad) {
        ad.setState(AdState.OPENED);
        replaceAd(ad);
    }

    /**
     * Keeps the playlist slot updated without reloading.
     */
    private void replaceAd(AdPlacement ad) {
        int index = adList.indexOf(ad);
        adList.set(index, ad);
    }

    /**
     * doInBackground only starts a separate thread and finishes at once with null; that thread
     * sleeps for the given delay, then posts showLoadedAd to the UI thread.
     */
    class DelayTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] integers) {
            return sleepAndShow((Integer[]) integers);
        }
        protected String sleepAndShow(Integer... numbers) {
            final int delay = numbers[0];
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted sleep is logged and the show happens early instead of
                        // being skipped.
                        Thread.sleep(delay);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // showLoadedAd uses the providers and may start the next activity, so it is
                    // posted to the UI thread rather than run on this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadedAd();
                        }
                    });
                }
            }).start();
            return null;
        }
    }

}
