/*
 * Represents full access through the separate unlocker app. The product covers every feature, but
 * ownership comes only from that app's package being installed on the device, not from the stored
 * flag. Both acquisition paths are disabled, so isAvailableForPurchase is false and the offer
 * dialog never shows this product.
 */
package alrirel.android.rocket.domain.monetization.product;

import android.content.pm.PackageManager;

import java.util.Arrays;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.monetization.Feature;

public class UnlockerProduct extends Product
{
    public final static String ID = "unlocker";

    public UnlockerProduct()
    {
        super(ID, Arrays.asList(Feature.values()));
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
    public boolean isPaidPurchaseSupported()
    {
        return  false;
    }

    @Override
    public boolean isFreePurchaseSupported()
    {
        return false;
    }


    /**
     * Replaces the stored preference with a live check, so setOwned calls still notify listeners
     * but do not change what this method returns.
     */
    @Override
    public boolean isOwned()
    {
        return isUnlockerInstalled();
    }


    private boolean isUnlockerInstalled()
    {
        boolean isAppInstalled = false;
        try
        {
            String unlockerPackageName = "alrirel.android.rocket.unlocker";
            PackageManager packageManager = RocketApplication.getContext().getPackageManager();
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // skips the assignment and leaves the result false.
            packageManager.getApplicationInfo(unlockerPackageName, 0);

            isAppInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Ignored
        }

        return isAppInstalled;
    }
}
