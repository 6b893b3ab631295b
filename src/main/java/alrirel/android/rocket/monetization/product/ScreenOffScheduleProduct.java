/*
 * In-app product with id screenoff_schedule that unlocks only the AddScreenOffSchedule action. Its
 * name and upsell text come from string resources, and buying, restoring and ownership are
 * inherited.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.monetization.Action;

public class ScreenOffScheduleProduct extends InAppPurchaseProduct
{
    public final static String ID = "screenoff_schedule";

    public ScreenOffScheduleProduct()
    {
        super(ID, Arrays.asList(Action.AddScreenOffSchedule));
    }

    @Override
    public String getUpsellMessage()
    {
        return context.getString(R.string.screenoff_upsell);
    }

    @Override
    public String getName()
    {
        return context.getString(R.string.product_screenoff_schedule_name);
    }
}
