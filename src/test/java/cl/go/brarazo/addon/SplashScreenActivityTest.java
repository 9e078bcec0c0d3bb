/*
 * Starts SplashScreenActivity against a local server with a made-up reply and checks what it does
 * with it. The results are read from the started intent, the AdMob and StartApp log tags, and the
 * saved "preferencias" string. The config sits between two #PIXEL# markers inside HTML, gets
 * saved, and decides which interstitial shows and which screen opens next. Other tests cover an
 * offline start with the retry button and a cross-promotion frame. Each test starts its own
 * server, and stopServer frees the port afterwards.
 */
package cl.go.brarazo.addon;

import static cl.go.brarazo.addon.AppTestSupport.app;
import static cl.go.brarazo.addon.AppTestSupport.configPort;
import static cl.go.brarazo.addon.AppTestSupport.idle;
import static cl.go.brarazo.addon.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import cl.go.brarazo.addon.crypto.AppUtils;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Filled from the server's handler threads, hence the thread-safe list; the offline test needs
     * it to stay empty until the device is online.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static String reply(String promoPackage, String promoImage, String order, String last) {
        // Only the JSON between the #PIXEL# markers is config; the HTML around it checks that the
        // splash cuts it out. Ad 1 is ADMOB and ad 2 is STARTAPP, so the log tags tell which one
        // was shown.
        return "<html><body>#PIXEL#{\"firstBannerNetwork\":\"ADMOB\",\"firstBannerPlacementId\":\"b-1\","
                + "\"crossPromotionPackage\":\"" + promoPackage + "\",\"crossPromotionImage\":\"" + promoImage + "\","
                + "\"interstitials\":[{\"id\":1,\"placementId\":\"i-1\",\"networkType\":\"ADMOB\"},"
                + "{\"id\":2,\"placementId\":\"i-2\",\"networkType\":\"STARTAPP\"}],"
                + "\"interstitialOrder\":" + order + ",\"showLastActivity\":\"" + last + "\"}#PIXEL#</body></html>";
    }

    private SplashScreenActivity launch(String reply) throws Exception {
        server = AppTestSupport.serve(reply, requests);
        // The server is started before setup so that it is listening whenever the splash fetches.
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /**
     * Joins every message under tag, one per line; an empty result means that network showed
     * nothing.
     */
    private static String shown(String tag) {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.append(item.msg).append('\n');
        }
        return messages.toString();
    }

    @Test
    public void launchShowsFirstLoadedInterstitialThenOpensNamedScreenAndSavesConfig() throws Exception {
        // A lowercase "n" still leads to MainScreenActivity; with playlist [1,2], ad 1 is shown as
        // the first loaded and ad 2 is not.
        launch(reply("", "", "[[1,2],[2]]", "n"));

        Intent next = nextStarted();

        assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("interstitial i-1 shown\n", shown("AdMob"));
        assertEquals("", shown("StartApp"));
        String saved = AppUtils.readPreference(app(), "preferencias");
        // The whole config is saved, including ad 2, which was not shown, and showLastActivity
        // with its case unchanged.
        assertTrue(saved, saved.contains("\"showLastActivity\":\"n\"") && saved.contains("\"placementId\":\"i-2\""));
    }

    @Test
    public void otherShowLastActivityWithEmptyPlaylistOpensInstallModAtOnce() throws Exception {
        // Y stands for any value other than N, and the empty playlist [] leaves nothing to show
        // before the screen opens.
        launch(reply("", "", "[]", "Y"));

        assertEquals(InstallModActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", shown("AdMob") + shown("StartApp"));
    }

    @Test
    public void replyWithoutMarkerSavesNothingAndOpensInstallModWithNoAd() throws Exception {
        launch("no config here");

        assertEquals(InstallModActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Null, because the key was never written.
        assertNull(AppUtils.readPreference(app(), "preferencias"));
        assertEquals("", shown("AdMob") + shown("StartApp"));
    }

    @Test
    public void playlistOfMissingAndFailingAdsOpensNextScreen() throws Exception {
        // The regex blanks every "i-N" placement id, so ads 1 and 2 fail to load and id 9 has no
        // interstitial; the splash must still open the next screen within nextStarted's 10 s.
        launch(reply("", "", "[[9,1,2]]", "N").replaceAll("\"i-\\d\"", "\"\""));

        assertEquals(MainScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", shown("AdMob") + shown("StartApp"));
    }

    @Test
    public void offlineShowsRetryWhichFetchesOnlyOnceOnline() throws Exception {
        ConnectivityManager connectivity =
                (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Robolectric's connectivity shadow now reports a disconnected wifi network, so
        // AppUtils.isOnline returns false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                NetworkInfo.State.DISCONNECTED));
        SplashScreenActivity splash = launch(reply("", "", "[]", "N"));
        View retry = splash.findViewById(R.id.buttonRetryConnection);

        assertEquals(app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());
        // A click while still offline must leave the button shown and send no request.
        retry.performClick();
        idle(500);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(requests.isEmpty());

        // Restores the connected network saved before the test changed it.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        // The button hides at once on click, before any reply is read.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(MainScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Exactly one request, to /config.txt, shows that the offline clicks fetched nothing.
        assertEquals(List.of("/config.txt"), requests);
    }

    @Test
    public void crossPromotionShowsFramesOpensStoreAndCloseOpensNextScreen() throws Exception {
        // The image is served by the same test server, so fetching it shows up in requests.
        String image = "http://localhost:" + configPort() + "/promo.png";
        SplashScreenActivity splash = launch(reply("com.example.promo", image, "[[1]]", "N"));
        // 4 s of real time gives the config, the image and the ad time to load and the ad time to
        // close.
        idle(4000);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.frameClose).getVisibility());
        assertTrue(requests.toString(), requests.contains("/promo.png"));
        assertEquals("interstitial i-1 shown\n", shown("AdMob"));
        // the ad closed while the promotion is up: the splash stays
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.buttonCross).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.promo", store.getDataString());

        splash.findViewById(R.id.closeCrossPromotion).performClick();
        // Closing sets both frames to GONE, and only then does the splash open the next screen.
        assertEquals(View.GONE, splash.findViewById(R.id.frameCrossPromotion).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.frameClose).getVisibility());
        assertEquals(MainScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
