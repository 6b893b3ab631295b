/*
 * Lists the places where ads can appear. Each spot holds a name string, a default minimum request
 * count and a third-party flag. INTERSTITIAL and BANNER are flagged as third-party; the two upsell
 * spots are not.
 */
package alrirel.android.rocket.domain.monetization.ads;

public enum AdSpot {

	INTERSTITIAL("interstitial", 1, true),
	BANNER("banner", 1, true),
	CREATE_PROFILE_UPSELL("createProfileUpsell", 10, false),
	NOTIFICATION_CONFIG_UPSELL("notificationConfigUpsell", 5, false);
	
	private String name;
	private boolean isThirdParty;
	private int defaultMinRequestPerAd;
	
	/**
	 * The constructor's parameter order is name, count, flag, which differs from the field order.
	 */
	AdSpot(String name, int defaultMinRequestPerAd, boolean isThirdParty ) {
		this.name = name;
		this.defaultMinRequestPerAd = defaultMinRequestPerAd;
		this.isThirdParty = isThirdParty;
	}

	public boolean isThirdParty() {
		return isThirdParty;
	}
	
	public String getName() {
		return name;
	}

	public int getDefaultMinRequestPerAd() {
		return defaultMinRequestPerAd;
	}
}
