/*
 * Promotion popup for the notification toggle product, shown at the notification-config upsell ad
 * spot.
 */
package alrirel.android.rocket.ui.main;

import alrirel.android.rocket.domain.monetization.ads.AdSpot;
import alrirel.android.rocket.domain.monetization.product.NotificationToggleProduct;

public class NotificationConfigPromoPopup extends ProductPromoPopup {

    public NotificationConfigPromoPopup() {
        super(new NotificationToggleProduct(), AdSpot.NOTIFICATION_CONFIG_UPSELL);
    }
}
