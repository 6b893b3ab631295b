/*
 * Product with id unlocker that covers every Action and is owned exactly when the package
 * alrirel.android.rocket.unlocker is installed, not according to the stored isOwned flag.
 * isPurchasable returns false, so buy fails at once. Its name and upsell message are empty.
 */
package alrirel.android.rocket.monetization.product;

import java.util.Arrays;

import alrirel.android.libs.service.utility.Apps;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.monetization.Action;

public class UnlockerProduct extends InAppPurchaseProduct
{

    public final static String ID = "unlocker";

    public UnlockerProduct()
    {
        super(ID, Arrays.asList(Action.values()));
    }

    @Override
    public boolean isActive()
    {
        return isUnlockerInstalled();
    }

    private boolean isUnlockerInstalled()
    {
        return Apps.isInstalled(RocketApplication.getContext(), "alrirel.android.rocket.unlocker");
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

    @Override
    public boolean isPurchasable()
    {
        return false;
    }
}
