/*
 * Result and cancellation hooks that an interstitial reports to while showing.
 */
package alrirel.android.rocket.domain.monetization.ads;

public interface InterstitialCallback {
	
	void onShownAd();
	void onError();
	boolean isCancelled();
}
