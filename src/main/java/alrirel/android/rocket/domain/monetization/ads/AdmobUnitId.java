/*
 * Holds the AdMob ad unit id strings for each screen, passed to
 * InterstitialAdActivity.showIfNeeded and from there to AdmobInterstitial. Only
 * SAVE_PROFILE_INTERSTITIAL is final.
 */
package alrirel.android.rocket.domain.monetization.ads;

public class AdmobUnitId {

	public static final String SAVE_PROFILE_INTERSTITIAL = "YOUR_SAVE_PROFILE_INTERSTITIAL_UNIT_ID";
	public static String PROFILE_INTERSTITIAL = "YOUR_PROFILE_INTERSTITIAL_UNIT_ID";
	public static String MAIN_BANNER = "YOUR_MAIN_BANNER_UNIT_ID";
	public static String EDIT_PROFILE_BANNER = "YOUR_EDIT_PROFILE_BANNER_UNIT_ID";
	public static String CREATE_PROFILE_BANNER = "YOUR_CREATE_PROFILE_BANNER_UNIT_ID";
	public static String APPLY_PROFILE_INTERSTITIAL = "YOUR_APPLY_PROFILE_INTERSTITIAL_UNIT_ID";
	public static String CREATE_PROFILE_INTERSTITIAL = "YOUR_CREATE_PROFILE_INTERSTITIAL_UNIT_ID";
	public static String EDIT_PROFILE_INTERSTITIAL = "YOUR_EDIT_PROFILE_INTERSTITIAL_UNIT_ID";
	
	
}
