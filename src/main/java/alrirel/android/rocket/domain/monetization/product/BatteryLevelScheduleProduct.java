/*
 * Defines the product that unlocks only the battery-level schedule feature, stored under the ID
 * batterylevel_schedule. It can be earned for free as well as bought, and its name and upsell text
 * come from string resources.
 */
package alrirel.android.rocket.domain.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.domain.monetization.Feature;

public class BatteryLevelScheduleProduct extends Product
{
    public final static String ID = "batterylevel_schedule";

    public BatteryLevelScheduleProduct()
    {
        super(ID, Arrays.asList(Feature.BATTERYLEVEL_SCHEDULE));
    }

    @Override
    public String getUpsellMessage()
    {
        return context.getString(R.string.batterylevelschedule_upsell);
    }

    @Override
    public String getName()
    {
        return context.getString(R.string.product_batterylevel_name);
    }

    @Override
    public boolean isFreePurchaseSupported()
    {
        return  true;
    }
}
