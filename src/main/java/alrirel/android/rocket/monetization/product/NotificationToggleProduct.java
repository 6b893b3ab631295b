/*
 * In-app product with id notification_profiletoggle that unlocks only the
 * EnableBatteryStatusNotification action. Its name and upsell text come from string resources, and
 * purchase, restore and ownership come from InAppPurchaseProduct.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.monetization.Action;

public class NotificationToggleProduct extends InAppPurchaseProduct
{
    public final static String ID = "notification_profiletoggle";

    public NotificationToggleProduct()
    {
        super(ID, Arrays.asList(Action.EnableBatteryStatusNotification));
    }

    @Override
    public String getUpsellMessage()
    {
        return context.getString(R.string.product_profilenotification_upsell);
    }

    @Override
    public String getName()
    {
        return context.getString(R.string.product_profilenotification_name);
    }
}
