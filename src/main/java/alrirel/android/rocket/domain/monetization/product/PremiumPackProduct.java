/*
 * Defines the premium pack, which covers every feature. It can never be obtained for free and can
 * be bought only through the GooglePlay store type.
 */
package alrirel.android.rocket.domain.monetization.product;

import java.util.Arrays;

import alrirel.android.libs.service.appstore.GooglePlay;
import alrirel.android.rocket.R;
import alrirel.android.rocket.domain.monetization.Feature;

public class PremiumPackProduct extends Product
{
    public final static String ID = "premium";

    public PremiumPackProduct()
    {
        super(ID, Arrays.asList(Feature.values()));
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

    @Override
    public boolean isFreePurchaseSupported()
    {
        return false;
    }

    /**
     * Narrows the base rule. Paid purchase is offered only for GooglePlay, not for the Samsung or
     * Amazon store types that the base class also accepts.
     */
    @Override
    public boolean isPaidPurchaseSupported()
    {
        return appStoreService.get() instanceof GooglePlay;
    }

}
