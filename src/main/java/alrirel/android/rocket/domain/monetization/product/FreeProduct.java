/*
 * Describes a product with the ID free that covers every feature and has empty name and upsell
 * text. Because it offers no free path, only the inherited paid-purchase check can make it
 * available for purchase.
 */
package alrirel.android.rocket.domain.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.domain.monetization.Feature;

public class FreeProduct extends Product
{

    public FreeProduct()
    {
        super("free", Arrays.asList(Feature.values()));
    }

    @Override
    public String getUpsellMessage()
    {
        return "";
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public boolean isFreePurchaseSupported()
    {
        return false;
    }
}
