/*
 * In-app product with id batterylevel_schedule that unlocks only the AddBatteryLevelSchedule
 * action. Its name and upsell text come from string resources, and buying, restoring and ownership
 * come from InAppPurchaseProduct.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.monetization.Action;

public class BatteryLevelScheduleProduct extends InAppPurchaseProduct
{
    public final static String ID = "batterylevel_schedule";

    public BatteryLevelScheduleProduct()
    {
        super(ID, Arrays.asList(Action.AddBatteryLevelSchedule));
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
}
