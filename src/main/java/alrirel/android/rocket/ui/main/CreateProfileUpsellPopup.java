/*
 * Promotion popup for the create-profile upsell ad spot, offering the battery level, screen off
 * and time schedule products.
 */
package alrirel.android.rocket.ui.main;

import java.util.Arrays;

import alrirel.android.rocket.domain.monetization.ads.AdSpot;
import alrirel.android.rocket.domain.monetization.product.BatteryLevelScheduleProduct;
import alrirel.android.rocket.domain.monetization.product.Product;
import alrirel.android.rocket.domain.monetization.product.ScreenOffScheduleProduct;
import alrirel.android.rocket.domain.monetization.product.TimeScheduleProduct;

public class CreateProfileUpsellPopup extends ProductPromoPopup {
	public CreateProfileUpsellPopup() {
		// The superclass constructor drops any product whose features are already all owned, so
		// fewer than three may remain.
		super(Arrays.asList(new Product[]{new BatteryLevelScheduleProduct(), new ScreenOffScheduleProduct(), new TimeScheduleProduct()}), AdSpot.CREATE_PROFILE_UPSELL);
	}
}
