/*
 * Product with id free that covers every Action and returns empty strings for its name and upsell
 * message. Ownership and purchase handling are inherited unchanged.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.rocket.monetization.Action;

public class FreeProduct extends InAppPurchaseProduct
{

    public FreeProduct()
    {
        super("free", Arrays.asList(Action.values()));
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public String getUpsellMessage()
    {
        return "";
    }
}
