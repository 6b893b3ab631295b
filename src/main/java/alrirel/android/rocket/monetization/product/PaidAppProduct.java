/*
 * Product with id paid_app that covers every Action and counts as owned whenever the package
 * alrirel.android.rocket.paid is installed, whatever the stored isOwned flag says. isPurchasable
 * returns false, so buy fails at once. Its name and upsell message are empty.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.libs.service.utility.Apps;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.monetization.Action;

public class PaidAppProduct extends InAppPurchaseProduct
{

    public final static String ID = "paid_app";

    public PaidAppProduct()
    {
        super(ID, Arrays.asList(Action.values()));
    }

    @Override
    public boolean isActive()
    {
        return isPaidApp();
    }

    private boolean isPaidApp()
    {
        return Apps.isInstalled(RocketApplication.getContext(), "alrirel.android.rocket.paid");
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

    public boolean isPurchasable()
    {
        return false;
    }
}
