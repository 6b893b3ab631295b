/*
 * Base type that each ad network adapter implements for pause, resume and show.
 */
package alrirel.android.rocket.domain.monetization.ads;

public abstract class UnderlyingInterstitial {
	
	public abstract void onPause();
	public abstract void onResume();
	public abstract void show(InterstitialCallback callback);
}
