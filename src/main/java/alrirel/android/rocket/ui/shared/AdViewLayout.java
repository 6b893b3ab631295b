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
	private boolean isInitialised;
	private MonetizationService.MonetizationListener listener;
	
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
	 * The ownership listener keeps this view's visibility in step with ad ownership until the view
	 * is detached from its window.
	 */
	public void setAdUnitId(final AdSpot adspot, final String adunitId, final AdListener adListener) {

		final MonetizationService monetizationService = MonetizationService.getInstance();
		
		listener = new MonetizationService.MonetizationListener() {
			
			@Override
			public void onProductOwnershipChanged(Product product) {
				isVisible = monetizationService.shouldShowAds(adspot);
				// A banner hidden at setup is initialised when ads first should show.
				if (isVisible && !isInitialised) {
					isInitialised = true;
					init(adunitId, AdSize.BANNER);
					adview.setAdListener(adListener);
				}
				checkVisibility();
			}
		};
		monetizationService.addListener(listener);
		
		// The banner is only initialised when ads should show now; otherwise the listener
		// initialises it on the ownership change that turns them on.
		if(monetizationService.shouldShowAds(adspot)) {
			isVisible = true;
			isInitialised = true;
			init(adunitId, AdSize.BANNER);
			adview.setAdListener(adListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The service is a singleton, so the listener is removed to release this view and its context.
		MonetizationService.getInstance().removeListener(listener);
	}
}
