/*
 * In-app product with id premium that unlocks every Action, with its name and upsell text taken
 * from string resources.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.R;
import alrirel.android.rocket.monetization.Action;

public class PremiumProduct extends InAppPurchaseProduct
{

    public final static String ID = "premium";

    public PremiumProduct()
    {
        super(ID, Arrays.asList(Action.values()));
    }

    @Override
    public String getUpsellMessage()
    {
        return context.getString(R.string.premium_upsell);
    }

    @Override
    public String getName()
    {
        return context.getString(R.string.product_premiumpack_name);
    }

    /**
     * Always true, even on stores BaseProduct would reject. On any store other than Google Play,
     * buy then opens the store page.
     */
    public boolean isPurchasable()
    {
        return true;
    }
}
