/*
 * Receives interstitial events from the providers, each tagged with the placement that was loaded,
 * plus one banner-failure signal that carries no placement.
 */
package cl.go.brarazo.addon.ads;

import cl.go.brarazo.addon.model.AdPlacement;

public interface AdStateListener {
	public void onAdOpened(AdPlacement interstitial);
	public void onAdLoaded(AdPlacement interstitial);
	public void onAdFailed(AdPlacement interstitial);
	public void onAdClosed(AdPlacement interstitial);
	/**
	 * Fired from showInterstitial when no ad is held or the held ad has not finished loading;
	 * nothing is shown in that case.
	 */
	public void onNoAdAvailable(AdPlacement interstitial);
	public void onAdClicked(AdPlacement interstitial);
	public void onBannerFailed();
}
