/*
 * Wraps one UnderlyingInterstitial and forwards pause and resume to it. When showing, it wraps the
 * caller's callback so only the first of onShownAd or onError reaches it, while cancellation
 * checks pass straight through.
 */
package alrirel.android.rocket.domain.monetization.ads;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/***
 * Interstitial acting as a decorator for UnderlyingInterstitial
 */
public class Interstitial {

	private UnderlyingInterstitial primary;
	
	public Interstitial(UnderlyingInterstitial primary) {
		this.primary = primary;
	}



	public void onPause() {
		primary.onPause();
	}

	public void onResume() {
		primary.onResume();		
	}


	public void show() {

		// A callback that ignores both outcomes and never cancels.
		show(new InterstitialCallback() {
			
			@Override
			public void onShownAd() {
			}
			
			@Override
			public void onError() {
			}
			
			@Override
			public boolean isCancelled() {
				return false;
			}
		});
	}

	
	private void show(UnderlyingInterstitial interstitial, final InterstitialCallback listener) {
		Log.w("interstitial", "showing " + interstitial.toString());
		
		// Shared by both callbacks. Once one outcome is delivered, any later one is dropped.
		final AtomicBoolean hasProcessedAd = new AtomicBoolean(false);
		
		InterstitialCallback internal = new InterstitialCallback() {

			@Override
			public void onShownAd() {
				synchronized (hasProcessedAd) {
					if(!hasProcessedAd.get()) {
						hasProcessedAd.set(true);
						listener.onShownAd();
					}
				}
			}

			@Override
			public void onError() {
				synchronized (hasProcessedAd) {
					if(!hasProcessedAd.get()) {
						hasProcessedAd.set(true);
						listener.onError();
					}
				}
			}

			@Override
			public boolean isCancelled() {
				return listener.isCancelled();
			}
			
		};
		
		interstitial.show(internal);
	}
	
	public void show(final InterstitialCallback listener) {
		
			show(primary, listener);
	}
	

}
