/*
 * In-app product with id time_schedule that unlocks only the AddTimeSchedule action. Its name and
 * upsell text come from string resources, and buying, restoring and ownership are inherited.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.monetization.Action;

public class TimeScheduleProduct extends InAppPurchaseProduct
{
    public final static String ID = "time_schedule";

    public TimeScheduleProduct()
    {
        super(ID, Arrays.asList(Action.AddTimeSchedule));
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
}
