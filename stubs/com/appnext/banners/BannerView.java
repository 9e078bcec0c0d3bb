/*
 * Teal 50dp view that fills or fails on the main looper depending only on whether a placement id
 * is set, with no request made; setBannerSize is ignored, and without a listener nothing happens.
 */
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

/*
 * Stand-in for the Appnext SDK (com.appnext), not served here: only the members that the app
 * calls. Ad services are not rebuilt.
 */
public class BannerView extends View {
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x00, 0x89, 0x7B));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /** Fills when the placement id is set; an empty one fails through onError. */
    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId != null && !placementId.isEmpty()) {
                listener.onAdLoaded(placementId, AppnextAdCreativeType.STATIC);
            } else {
                listener.onError(new AppnextError());
            }
        });
    }
}
