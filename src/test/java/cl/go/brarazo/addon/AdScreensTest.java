/*
 * Opens MainScreenActivity and InstallModActivity on configs saved under "preferencias". It checks
 * the banner fallback, which playlist each screen preloads, the main button's flow, a first run
 * with no config, and a playlist id with no matching ad. In open's config the first playlist is
 * the FACEBOOK ad 3 and the second is [1,2], so the id of the loaded ad tells which playlist was
 * used.
 */
package cl.go.brarazo.addon;

import static cl.go.brarazo.addon.AppTestSupport.app;
import static cl.go.brarazo.addon.AppTestSupport.idle;
import static cl.go.brarazo.addon.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import cl.go.brarazo.addon.crypto.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    /** Saves a config under "preferencias", as the splash does, and opens the screen. */
    private static <T extends BaseAdActivity> T open(Class<T> screen, String firstBannerId, String secondBannerId)
            throws Exception {
        // The banner ids are parameters so that a test can pass "" to make the ADMOB or FACEBOOK
        // banner fail.
        AppUtils.writePreference(app(), "preferencias", "{\"firstBannerNetwork\":\"ADMOB\","
                + "\"firstBannerPlacementId\":\"" + firstBannerId + "\",\"secondBannerNetwork\":\"FACEBOOK\","
                + "\"secondBannerPlacementId\":\"" + secondBannerId + "\",\"crossPromotionPackage\":\"\","
                + "\"interstitials\":[{\"id\":1,\"placementId\":\"i-1\",\"networkType\":\"ADMOB\"},"
                + "{\"id\":2,\"placementId\":\"i-2\",\"networkType\":\"STARTAPP\"},"
                + "{\"id\":3,\"placementId\":\"i-3\",\"networkType\":\"FACEBOOK\"}],"
                + "\"interstitialOrder\":[[3],[1,2]],\"showLastActivity\":\"N\"}");
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Lets the posted load callbacks run before the test reads ads or views.
        idle(300);
        return activity;
    }

    private static ViewGroup adContainer(BaseAdActivity screen) {
        return screen.findViewById(R.id.adContainer);
    }

    @Test
    public void firstBannerNetworkLandsInAdContainer() throws Exception {
        ViewGroup container = adContainer(open(MainScreenActivity.class, "b-1", "b-2"));

        // One child: the first banner loaded, so no FACEBOOK banner is added after it.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void bannerFailureTriesSecondNetworkOnce() throws Exception {
        // The empty first id fails, so the second network's banner is added after it, which makes
        // 2 children.
        ViewGroup container = adContainer(open(InstallModActivity.class, "", "b-2"));
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof com.facebook.ads.AdView);

        // When the second banner fails too, no third attempt follows, so the count stays 2.
        container = adContainer(open(InstallModActivity.class, "", ""));
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void screensPreloadOwnPlaylistAndOutOfRangeUsesFirst() throws Exception {
        // Index 1 is [1,2], and ad 1 is its first loaded ad.
        assertEquals(1, open(MainScreenActivity.class, "b-1", "b-2").showLoadedAd().getId());
        // InstallModActivity's playlist 2 is past the end of [[3],[1,2]]
        assertEquals(3, open(InstallModActivity.class, "b-1", "b-2").showLoadedAd().getId());
    }

    @Test
    public void mainButtonShowsFirstLoadedAdReloadsItAndOpensInstallMod() throws Exception {
        MainScreenActivity main = open(MainScreenActivity.class, "b-1", "b-2");

        main.findViewById(R.id.buttonNext).performClick();

        assertEquals(InstallModActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first message under the AdMob tag must name ad i-1.
        assertEquals("interstitial i-1 shown", ShadowLog.getLogsForTag("AdMob").get(0).msg);
        idle(300);
        // After idling, the shown ad has loaded again, so ad 1 is still first.
        assertEquals(1, main.showLoadedAd().getId());
    }

    @Test
    public void firstRunWithNoSavedConfigOpensWithNoBannerAndNoAds() throws Exception {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        idle(300);

        // With nothing saved, no banner is added and no interstitial loads.
        assertEquals(0, adContainer(main).getChildCount());
        assertEquals(null, main.showLoadedAd());
    }

    @Test
    public void playlistIdMissingFromInterstitialsIsSkipped() throws Exception {
        AppUtils.writePreference(app(), "preferencias", "{\"interstitials\":[{\"id\":3,"
                + "\"placementId\":\"i-3\",\"networkType\":\"FACEBOOK\"}],\"interstitialOrder\":[[9,3]]}");
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        idle(300);

        // Id 9 has no interstitial, so it is skipped and ad 3 is the one that loads.
        assertEquals(3, main.showLoadedAd().getId());
    }
}
