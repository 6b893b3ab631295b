/*
 * Wraps an AdMob InterstitialAd behind the UnderlyingInterstitial contract. The constructor starts
 * loading right away. show() installs a listener that turns AdMob events into InterstitialCallback
 * calls, and it shows the ad once loaded unless the callback reports cancellation or no activity
 * is current.
 */
package alrirel.android.rocket.domain.monetization.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import alrirel.android.rocket.RocketApplication;

public class AdmobInterstitial extends UnderlyingInterstitial{

	private final RocketApplication context = RocketApplication.getContext();
	/**
	 * Static, so every instance shares one ad object, and each constructor replaces it.
	 */
	private static InterstitialAd ad;
	
	
	public AdmobInterstitial(String adunitId) {
		ad = new InterstitialAd(context);
		ad.setAdUnitId(adunitId);
		ad.loadAd(getAdRequest());
	}
	
	private AdRequest getAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		return builder.build();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void show(final InterstitialCallback listener) {

		
		
		AdListener adListener = new AdListener() {
			
			public void onAdClosed() {
				super.onAdClosed();
				// The listener is swapped for an empty one so later events from this ad no longer
				// reach the callback.
				unregisterAdListener();
			}
			
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				listener.onError();
				unregisterAdListener();
			}
			
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
			
			public void onAdOpened() {
				super.onAdOpened();
				listener.onShownAd();
			}
			
			public void onAdLoaded() {
				super.onAdLoaded();
				
				// A load that finishes after the caller gave up does not show the ad.
				if(listener.isCancelled()) {
					return;
				}
				
				if(RocketApplication.getContext().getAppComponent().getCurrentActivityMonitor().getActivity() == null) {
					return;
				}
				
				ad.show();
			}

			private void unregisterAdListener() {
				ad.setAdListener(new AdListener(){});
			}

			
		};
		
		ad.setAdListener(adListener);
	
		// If the constructor's load has already finished, the ad shows at once; otherwise a new
		// load is requested and onAdLoaded shows it.
		if(ad.isLoaded()) {
			ad.show();
		} else {
			ad.loadAd(getAdRequest());
		}
		
	}
	
	

}
