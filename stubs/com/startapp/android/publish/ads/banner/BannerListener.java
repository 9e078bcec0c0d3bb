package com.startapp.android.publish.ads.banner;

import android.view.View;

/*
 * Stand-in for the StartApp SDK (com.startapp.android.publish), not served here: only the members
 * that the app calls. Ad services are not rebuilt.
 */
public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
