/*
 * Defines the product that unlocks only the time schedule feature, stored under the ID
 * time_schedule. It can be earned for free as well as bought, with name and upsell text taken from
 * resources.
 */
package alrirel.android.rocket.domain.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.domain.monetization.Feature;

public class TimeScheduleProduct extends Product
{
    public final static String ID = "time_schedule";

    public TimeScheduleProduct()
    {
        super(ID, Arrays.asList(Feature.TIME_SCHEDULE));
    }

    @Override
    public String getUpsellMessage()
    {
        return context.getString(R.string.timeschedule_upsell);
    }

    @Override
    public String getName()
    {
        return context.getString(R.string.product_time_schedule_name);
    }

    @Override
    public boolean isFreePurchaseSupported()
    {
        return  true;
    }
}
