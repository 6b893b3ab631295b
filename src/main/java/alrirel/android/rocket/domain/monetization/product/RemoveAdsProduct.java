/*
 * Defines the product that removes ads, stored under the ID removeads. It offers no free path, so
 * it can only be bought on a store that the base paid-purchase check accepts.
 */
package alrirel.android.rocket.domain.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.domain.monetization.Feature;

public class RemoveAdsProduct extends Product
{
    public final static String ID = "removeads";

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
    public boolean isFreePurchaseSupported()
    {
        return false;
    }

    /**
     * Only delegates to the base method, so storing and notifying work exactly as for other
     * products.
     */
    @Override
    public void setOwned(boolean isOwned)
    {
        super.setOwned(isOwned);
    }

    public RemoveAdsProduct()
    {
        super(ID, Arrays.asList(Feature.REMOVE_ADS));
    }
}
