/*
 * Drives all four interstitial providers and banner types through RecordingScreen, which records
 * each callback before passing it on to BaseAdActivity. open saves a config of eight
 * interstitials, two per network, in one playlist, then builds the screen and runs the looper. The
 * first test checks which ads load or fail, and that a shown ad opens, closes and loads again. The
 * second adds a banner per network, with and without an id, and counts the failures and the views.
 */
package cl.go.brarazo.addon;

import static cl.go.brarazo.addon.AppTestSupport.app;
import static cl.go.brarazo.addon.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cl.go.brarazo.addon.crypto.AppUtils;
import cl.go.brarazo.addon.model.AdPlacement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every ad network through its provider, with a screen as the providers' listener. */
@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {

    /**
     * Indexed by i % 4 in open, so ids 1 and 5 are ADMOB, 2 and 6 FACEBOOK, 3 and 7 STARTAPP, and
     * 4 and 8 APPNEXT.
     */
    private static final String[] NETWORKS = {"ADMOB", "FACEBOOK", "STARTAPP", "APPNEXT"};

    /** A screen that records what its providers report before handling it as every screen does. */
    public static class RecordingScreen extends BaseAdActivity {
        /**
         * Callback names in arrival order; the first test compares indexOf positions, so the order
         * matters.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Keyed by id, so a later load of the same ad replaces its entry and the size counts
         * distinct ids.
         */
        final Map<Integer, AdPlacement> loaded = new HashMap<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Index 0 is the only playlist that open saves, so all eight ads are preloaded; no
            // banner is added here, so banner failures counted later come only from the test.
            setupAds(savedInstanceState, R.layout.activity_install_mod, 0);
            adContainer = findViewById(R.id.adContainer);
        }

        @Override
        public void onAdLoaded(AdPlacement ad) {
            events.add("loaded " + ad.getId());
            loaded.put(ad.getId(), ad);
            // Each override records first and then calls super, so the base class still handles
            // the event as it would on a real screen.
            super.onAdLoaded(ad);
        }

        @Override
        public void onAdFailed(AdPlacement ad) {
            events.add("failed " + ad.getId());
            super.onAdFailed(ad);
        }

        @Override
        public void onAdOpened(AdPlacement ad) {
            events.add("opened " + ad.getId());
            super.onAdOpened(ad);
        }

        @Override
        public void onAdClosed(AdPlacement ad) {
            events.add("closed " + ad.getId());
            super.onAdClosed(ad);
        }

        @Override
        public void onBannerFailed() {
            events.add("banner failed");
            super.onBannerFailed();
        }
    }

    private static RecordingScreen open() throws Exception {
        // ids 1-4 have an id, 5-8 an empty one; the empty ones load first so that each
        // network's provider field ends up holding the loaded ad
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // For i = 0 this appends {"id":1,"placementId":"i-1","networkType":"ADMOB"}; for i = 4
            // it appends id 5 with an empty placementId and ADMOB.
            ads.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"placementId\":\"")
                    .append(i < 4 ? "i-" + (i + 1) : "").append("\",\"networkType\":\"").append(NETWORKS[i % 4])
                    .append("\"}");
        }
        AppUtils.writePreference(app(), "preferencias", "{\"secondBannerNetwork\":\"NONE\",\"interstitials\":["
                + ads + "],\"interstitialOrder\":[[5,6,7,8,1,2,3,4]]}");
        RecordingScreen screen = Robolectric.buildActivity(RecordingScreen.class).setup().get();
        // Gives the load callbacks, which the stubs post to the main looper, time to run.
        idle(300);
        return screen;
    }

    @Test
    public void interstitialsWithIdLoadAndShowOpenedThenClosedEmptyIdsFail() throws Exception {
        RecordingScreen screen = open();
        for (int id = 1; id <= 4; id++) {
            assertTrue(screen.events.toString(), screen.events.contains("loaded " + id));
            assertTrue(screen.events.toString(), screen.events.contains("failed " + (id + 4)));
        }
        // Exactly 4, because only ids 1 to 4 carry a placement id.
        assertEquals(4, screen.loaded.size());

        // Cleared so that the indexOf checks below see only events caused by showing.
        screen.events.clear();
        // Calls each network's provider directly rather than showLoadedAd, so all four networks
        // get shown in one pass.
        screen.admobInterstitial.showInterstitial(screen.loaded.get(1));
        screen.facebookInterstitial.showInterstitial(screen.loaded.get(2));
        screen.startAppInterstitial.showInterstitial(screen.loaded.get(3));
        screen.appnextInterstitial.showInterstitial(screen.loaded.get(4));
        idle(300);

        for (int id = 1; id <= 4; id++) {
            List<String> events = screen.events;
            int opened = events.indexOf("opened " + id);
            // A missing "closed" gives indexOf -1, which fails this check along with a close that
            // comes before the open.
            assertTrue(events.toString(), opened >= 0 && opened < events.indexOf("closed " + id));
            // a shown ad is loaded again
            assertTrue(events.toString(), events.indexOf("loaded " + id) > opened);
        }
    }

    @Test
    public void bannersWithIdShowAndEmptyIdsReportFailure() throws Exception {
        RecordingScreen screen = open();
        for (String network : NETWORKS) {
            // b-1 is nonempty, so every network's banner should load and none should report
            // failure.
            screen.addBanner(network, "b-1");
        }
        idle(300);
        assertEquals(screen.events.toString(), 0, screen.events.stream().filter("banner failed"::equals).count());

        for (String network : NETWORKS) {
            // Empty ids should fail, once per network.
            screen.addBanner(network, "");
        }
        idle(300);

        assertEquals(4, screen.events.stream().filter("banner failed"::equals).count());
        // 4 loaded banners plus 4 failed ones give 8, so each call leaves exactly one view and no
        // banner from a second network is added.
        assertEquals(8, screen.adContainer.getChildCount());
    }
}
