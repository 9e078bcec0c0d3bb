/*
 * Inflates its layout and preloads interstitial playlist index 2 through setupAds, then sets
 * adContainer before addBanner puts the first configured banner into it; with only two playlists,
 * index 2 falls back to the first.
 */
package cl.go.brarazo.addon;

import android.os.Bundle;

/**
 * Last screen of the flow, with a banner and playlist 2 preloaded.
 */
public class InstallModActivity extends BaseAdActivity {

    // playlist of this screen
    private static final int PLAYLIST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAds(savedInstanceState, R.layout.activity_install_mod, PLAYLIST);
        adContainer = findViewById(R.id.adContainer);
        addBanner(config.getFirstBannerNetwork(), config.getFirstBannerPlacementId());
    }
}
