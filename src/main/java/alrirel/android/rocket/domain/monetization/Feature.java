/*
 * Names the features that products can grant and that MonetizationService checks ownership
 * against.
 */
package alrirel.android.rocket.domain.monetization;

public enum Feature{
	
	REMOVE_ADS,
	TIME_SCHEDULE,
	BATTERYLEVEL_SCHEDULE,
	SCREENOFF_SCHEDULE,
	PROFILE_NOTIFICATION_TOGGLE	
	
}
