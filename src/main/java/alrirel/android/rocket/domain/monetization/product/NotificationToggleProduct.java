/*
 * Defines the product that unlocks only the profile notification toggle feature, stored under the
 * ID notification_profiletoggle. It supports the free path alongside paid purchase, and reads its
 * name and upsell text from string resources.
 */
package alrirel.android.rocket.domain.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.domain.monetization.Feature;

public class NotificationToggleProduct extends Product
{
    public final static String ID = "notification_profiletoggle";

    public NotificationToggleProduct()
    {
        super(ID, Arrays.asList(Feature.PROFILE_NOTIFICATION_TOGGLE));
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

    @Override
    public boolean isFreePurchaseSupported()
    {
        return  true;
    }
}
