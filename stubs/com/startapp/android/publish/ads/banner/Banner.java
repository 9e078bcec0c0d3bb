package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/*
 * Stand-in for the StartApp SDK (com.startapp.android.publish), not served here: only the members
 * that the app calls. Ad services are not rebuilt.
 */
public class Banner extends View {
    private BannerListener listener;

    public Banner(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEF, 0x6C, 0x00));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /** Fills when init was given an app id; an empty one fails through onFailedToReceiveAd. */
    public void loadAd() {
        // Fill depends only on the app id given to init, with no request sent; the real SDK
        // fetches the banner over the network.
        boolean fill = StartAppSDK.hasAppId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }
}
