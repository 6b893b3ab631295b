/*
 * Shows an AppBrain interstitial over the given activity and reports the result through
 * InterstitialCallback. A presentation reports a shown ad, and a dismissal without a click reports
 * an error.
 */
package alrirel.android.rocket.domain.monetization.ads;

import android.app.Activity;

import com.appbrain.AdOptions;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialListener;

public class AppBrainInterstitial extends UnderlyingInterstitial {

	private Activity activity;
	private AdOptions adOptions;

	
	public AppBrainInterstitial(Activity activity) {
		this.activity = activity;
		adOptions = new AdOptions();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void show(final InterstitialCallback listener) {

		AdOptions options = new AdOptions();

		options.setListener(new InterstitialListener() {

			@Override
			public void onPresented() {
				listener.onShownAd();
			}

			@Override
			public void onClick() {
			}

			@Override
			public void onDismissed(boolean wasClicked) {
				// This fires after onPresented too. For example, presented then dismissed
				// unclicked gives onShownAd then onError; Interstitial passes on only the first.
				if(!wasClicked) {
					listener.onError();
				}
			}
		});
		
	
		AppBrain.getAds().showInterstitial(activity, options);

	}

}
