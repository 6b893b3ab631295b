/*
 * Full-screen host for an AdMob interstitial. showIfNeeded starts it only when MonetizationService
 * allows ads for the spot. onCreate shows the splash layout, requests the ad and closes on the
 * first of: ad shown, error, or a 10 second timeout. hasClosed marks the activity as closed, so a
 * late ad load is cancelled.
 */
package alrirel.android.rocket.domain.monetization.ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.analytics.AnalyticsEvents;
import alrirel.android.rocket.domain.monetization.MonetizationService;
import alrirel.android.rocket.ui.shared.UsesBatchActivity;

public class InterstitialAdActivity extends UsesBatchActivity{

	private static final String UNIT_ID_EXTRA = "unitId";
	private String admobUnitId;
	private boolean hasClosed;
	
	public static void showIfNeeded(AdSpot adSpot, String admobUnitId) {
		
		if(MonetizationService.getInstance().shouldShowAds(adSpot)) {
			RocketApplication context = RocketApplication.getContext();
			// The application context is used, hence FLAG_ACTIVITY_NEW_TASK.
			context.startActivity(new Intent(context, InterstitialAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(UNIT_ID_EXTRA,admobUnitId));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().hide();
		
		admobUnitId = getIntent().getStringExtra(UNIT_ID_EXTRA);
		
		
		setContentView(R.layout.splash);
		

		
		AdmobInterstitial admobInterstitial = new AdmobInterstitial(admobUnitId);
		new Interstitial(admobInterstitial).show(new InterstitialCallback() {
			
			@Override
			public void onShownAd() {
				getAnalytics().track(AnalyticsEvents.SHOWN_INTERSTITIAL);
				// Finishes this splash screen once the ad window has opened.
				close();
			}
			
			@Override
			public void onError() {
				close();
			}
			
			@Override
			public boolean isCancelled() {
				return hasClosed;
			}
		});
		
		
		// 1000 ms times 10 gives 10000 ms before a forced close.
		long timeout = 1000 * 10; //close after 10 seconds
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Skips closing again if the ad already showed or failed.
				if(!hasClosed) {
					close();
				}
			}
		}, timeout);
	}
	

	/**
	 * Back is ignored, so the screen ends only by ad result or timeout.
	 */
	@Override
	public void onBackPressed() {
	}
	
	private void close() {
		hasClosed = true;
		finish();
	}
	
}
