/*
 * In-app product with id removeads that unlocks only the RemoveAds action, with its name and
 * upsell text taken from string resources.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.monetization.Action;

public class RemoveAdsProduct extends InAppPurchaseProduct
{

    public final static String ID = "removeads";

    public RemoveAdsProduct()
    {
        super(ID, Arrays.asList(Action.RemoveAds));
    }

    @Override
    public String getUpsellMessage()
    {
        return context.getString(R.string.removeads_upsell);
    }

    @Override
    public String getName()
    {
        return context.getString(R.string.product_removeads_name);
    }

    @Override
    public void setActive(final boolean isActive)
    {
        super.setActive(isActive);
    }
}
