/*
 * Preloads playlist index 1, which is the second list, so [[3],[1,2]] gives ad 1. It then shows
 * the first configured banner. On buttonNext it shows the first loaded interstitial and starts
 * InstallModActivity.
 */
package cl.go.brarazo.addon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen, opened when the config's showLastActivity is "N". Its button shows the first loaded
 * interstitial of playlist 1 and opens InstallModActivity, the last screen of the flow.
 */
public class MainScreenActivity extends BaseAdActivity {

    // playlist of this screen
    private static final int PLAYLIST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAds(savedInstanceState, R.layout.activity_main_screen, PLAYLIST);
        adContainer = findViewById(R.id.adContainer);
        addBanner(config.getFirstBannerNetwork(), config.getFirstBannerPlacementId());

        findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does not wait for the ad to close, and startActivity runs even when
                // nothing is loaded and showLoadedAd returns null.
                showLoadedAd();
                startActivity(new Intent(getApplicationContext(), InstallModActivity.class));
            }
        });
    }
}
