/*
 * Holds ad settings: two banner network and placement pairs, cross-promotion fields, the
 * interstitial placements with an index-based ordering, and a showLastActivity string. It has only
 * getters; nothing in the class assigns the fields, so each stays null unless set from outside.
 */
package cl.go.brarazo.addon.model;

import java.util.List;

public class AdConfig {
	private String firstBannerNetwork, firstBannerPlacementId;
	private String secondBannerNetwork, secondBannerPlacementId;
	private String crossPromotionPackage, crossPromotionImage;
	/**
	 * Returned by reference, so changes a caller makes to the list, such as placement states, are
	 * visible through this config.
	 */
	private List<AdPlacement> interstitials;
	/**
	 * Returned as is, so a caller writing into the array changes the config's own data.
	 */
	private int[][] interstitialOrder;
	private String showLastActivity;

	public String getFirstBannerNetwork() {
		return firstBannerNetwork;
	}
	public String getFirstBannerPlacementId() {
		return firstBannerPlacementId;
	}
	public String getSecondBannerNetwork() {
		return secondBannerNetwork;
	}
	public String getSecondBannerPlacementId() {
		return secondBannerPlacementId;
	}
	public String getCrossPromotionPackage() {
		return crossPromotionPackage;
	}
	public String getCrossPromotionImage() {
		return crossPromotionImage;
	}
	public List<AdPlacement> getInterstitials() {
		return interstitials;
	}
	public int[][] getInterstitialOrder() {
		return interstitialOrder;
	}
	public String getShowLastActivity() {
		return showLastActivity;
	}
}
