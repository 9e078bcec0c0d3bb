/*
 * BannerView here calls only onAdLoaded and onError; impression and click never fire.
 */
package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

/*
 * Stand-in for the Appnext SDK (com.appnext), not served here: only the members that the app
 * calls. Ad services are not rebuilt.
 */
public class BannerListener {
    public void onError(AppnextError error) {
    }

    public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}
