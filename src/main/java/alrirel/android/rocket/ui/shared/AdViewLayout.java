package alrirel.android.rocket.ui.shared;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import alrirel.android.libs.ui.ads.AdMobBaseView;
import alrirel.android.rocket.domain.monetization.MonetizationService;
import alrirel.android.rocket.domain.monetization.ads.AdSpot;
import alrirel.android.rocket.domain.monetization.product.Product;

public class AdViewLayout extends AdMobBaseView {

	private boolean isVisible;
	
	public AdViewLayout(Context context) {
		super(context);
	}

	public AdViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isVisible() {
		return isVisible;
	}

	
	/**
	 * The ownership listener is registered on every call and is never removed, so it keeps
	 * updating this view after ads are turned off or back on.
	 */
	public void setAdUnitId(final AdSpot adspot, String adunitId, AdListener adListener) {

		final MonetizationService monetizationService = MonetizationService.getInstance();
		
		monetizationService.addListener(new MonetizationService.MonetizationListener() {
			
			@Override
			public void onProductOwnershipChanged(Product product) {
				isVisible = monetizationService.shouldShowAds(adspot);
				checkVisibility();
			}
		});
		
		// The banner is only initialised when ads should show now; if they are off here, a later
		// ownership change flips isVisible without ever calling init.
		if(monetizationService.shouldShowAds(adspot)) {
			isVisible = true;
			init(adunitId, AdSize.BANNER);
			adview.setAdListener(adListener);
		}
	}
}
