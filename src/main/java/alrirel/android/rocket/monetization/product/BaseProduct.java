/*
 * Base class for products. It keeps an id and the list of Actions the product unlocks, and stores
 * whether the product is owned in a SharedPreferences file of its own. When that flag changes, it
 * tells registered ProductListeners on the main thread. Whether a product can be bought depends on
 * which app store AppStoreService reports. Subclasses supply the name and the upsell message.
 */
package alrirel.android.rocket.monetization.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import alrirel.android.libs.service.appstore.Amazon;
import alrirel.android.libs.service.appstore.GooglePlay;
import alrirel.android.libs.service.appstore.Samsung;
import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.appstore.AppStoreService;
import alrirel.android.rocket.monetization.Action;

public abstract class BaseProduct implements Product
{
    protected Context context = RocketApplication.getContext();
    private String id;
    private List<Action> actions;
    private Handler mainThreadHandler;
    protected Listeners<ProductListener> listeners;
    protected AppStoreService appStoreService;

    public BaseProduct(String id, List<Action> actions)
    {
        this.id = id;
        this.actions = actions;
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        this.listeners = new Listeners<>();
        this.appStoreService = new AppStoreService();
    }

    protected final SharedPreferences getSharedPreferences()
    {
        return context.getSharedPreferences(getSharedPreferenceName(), Context.MODE_PRIVATE);
    }

    protected String getSharedPreferenceName()
    {
        // Example: id "premium" gives the file alrirel.android.rocket.product.premium.v1. Each
        // product therefore has its own file, and their isOwned keys cannot clash.
        return "alrirel.android.rocket.product." + id + ".v1";
    }

    @Override
    public boolean isPurchasable()
    {
        // True only for Google Play, Samsung or Amazon. Any other store, or a null result, gives
        // false.
        return appStoreService.get() instanceof GooglePlay ||
                appStoreService.get() instanceof Samsung ||
                appStoreService.get() instanceof Amazon;
    }

    @Override
    public void addListener(ProductListener listener)
    {
        listeners.addStrongly(listener);
    }

    @Override
    public void removeListener(ProductListener listener)
    {
        listeners.remove(listener);
    }

    public List<Action> getActions()
    {
        return actions;
    }

    public boolean isActive()
    {
        return getSharedPreferences().getBoolean("isOwned", false);
    }

    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so isActive
     * already returns the new flag when listeners run. Listeners are called on the main looper
     * even when setActive runs on a receiver or worker thread.
     */
    public void setActive(final boolean isActive)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("isOwned", isActive);
        editor.apply();

        mainThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (ProductListener listener : listeners.get())
                {
                    listener.onActiveChanged(isActive);
                }
            }
        });
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    abstract public String getName();

    @Override
    abstract public String getUpsellMessage();
}
