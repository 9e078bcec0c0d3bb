/*
 * Base type for the per-network ad adapters. Each subclass builds a banner view and loads and
 * shows interstitials, and reports every outcome through the shared listener field. That field
 * must be assigned before a subclass is used.
 */
package cl.go.brarazo.addon.ads;

import android.app.Activity;
import android.view.View;

import cl.go.brarazo.addon.model.AdPlacement;

public abstract class AdProvider {
	/**
	 * Must be set before any banner or interstitial call, because the subclasses call it directly
	 * from SDK callbacks.
	 */
	public AdStateListener listener = null;

	public abstract View createBannerView(Activity activity, String placementId);
	public abstract void loadInterstitial(Activity activity, AdPlacement interstitial);
	public abstract void showInterstitial(AdPlacement interstitial);
}
