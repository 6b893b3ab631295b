/*
 * Defines the product that unlocks only the screen-off schedule feature, stored under the ID
 * screenoff_schedule. It supports the free path as well as paid purchase, with strings taken from
 * resources.
 */
package alrirel.android.rocket.domain.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.domain.monetization.Feature;

public class ScreenOffScheduleProduct extends Product
{
    public final static String ID = "screenoff_schedule";

    public ScreenOffScheduleProduct()
    {
        super(ID, Arrays.asList(Feature.SCREENOFF_SCHEDULE));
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

    @Override
    public boolean isFreePurchaseSupported()
    {
        return true;
    }
}
