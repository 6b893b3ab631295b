/*
 * Models a purchasable product that unlocks a list of features and keeps its owned flag in a
 * SharedPreferences file of its own. Subclasses provide the name, the upsell text and whether a
 * free path exists. Buying through GooglePlay first tries to restore an earlier purchase and falls
 * back to a new purchase. Both requests go to GooglePlayBillingActivity, and the result comes back
 * as a broadcast matched by a random request code. A successful result marks the product owned,
 * which notifies registered listeners on the main thread. Other supported stores only open a store
 * page.
 */
package alrirel.android.rocket.domain.monetization.product;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.List;

import alrirel.android.libs.service.appstore.Amazon;
import alrirel.android.libs.service.appstore.AppStore;
import alrirel.android.libs.service.appstore.GooglePlay;
import alrirel.android.libs.service.appstore.Samsung;
import alrirel.android.libs.service.billing.google.GooglePlayBillingActivity;
import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.appstore.AppStoreService;
import alrirel.android.rocket.domain.monetization.Feature;
import alrirel.android.rocket.shared.Callback;

public abstract class Product
{
    /**
     * Application context, captured once in the constructor and used for resources, preferences,
     * receivers and activity launches.
     */
    protected Context context;
    private String id;
    protected SharedPreferences sharedPreferences;
    private List<Feature> features;
    private Listeners<ProductListener> listeners;
    private Handler mainThreadHandler;
    protected AppStoreService appStoreService;

    public Product(String id, List<Feature> features)
    {
        context = RocketApplication.getContext();
        this.id = id;
        this.appStoreService = new AppStoreService();
        this.features = features;
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new Listeners<>();

        // Each product ID gets its own file. For example, the ID premium maps to
        // alrirel.android.rocket.product.premium.v1.
        String fileId = "alrirel.android.rocket.product." + id + ".v1";
        sharedPreferences = context.getSharedPreferences(fileId, Context.MODE_PRIVATE);
    }


    public abstract String getName();
    public abstract String getUpsellMessage();
    public abstract boolean isFreePurchaseSupported();
    /**
     * No subclass in this package overrides this method, so each of them reports 100.
     */
    public int getCoinCost()
    {
        return 100;
    }

    public boolean isAvailableForPurchase()
    {
        // A product is offered only while it is not owned and at least one acquisition path
        // exists.
        return !isOwned() && (isFreePurchaseSupported() || isPaidPurchaseSupported());
    }


    public boolean isPaidPurchaseSupported()
    {
        // True for the GooglePlay, Samsung and Amazon store types. Any other store means no paid
        // purchase.
        return appStoreService.get() instanceof GooglePlay ||
                appStoreService.get() instanceof Samsung ||
                appStoreService.get() instanceof  Amazon;
    }


    public void buy(final Callback<Void, Void> callback)
    {
        String unlockerAppId = "alrirel.android.rocket.unlocker";
        AppStore appStore = appStoreService.get();

        if(isPaidPurchaseSupported())
        {
            if(appStore instanceof GooglePlay)
            {
                // A restore that succeeds counts as a completed purchase. Only a failed restore
                // starts a new GooglePlay purchase.
                restore(new Callback<Void, Void>()
                {
                    @Override
                    public void onSuccess(Void aVoid)
                    {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Void aVoid)
                    {
                        buyInAppFromGooglePlay(callback);
                    }
                });
                return;
            }

            // On the other supported stores, the user is sent to the in-app page for the unlocker
            // app. No callback follows a successful launch, so the outcome is never reported back
            // here.
            Intent intent = appStore.getIntentToVisitStore(appStore.getAppLink(unlockerAppId).getInApp());

            try
            {
                context.startActivity(intent);
                return;
            }catch(ActivityNotFoundException ex)
            {
                // No store app to open; report the failure below
            }
        }
        // Reached when paid purchase is unsupported or when no activity can handle the store
        // intent.
        callback.onFailure(null);
    }

    public void restore(Callback<Void, Void> callback)
    {
        restoreInAppFromGooglePlay(callback);
    }

    private void buyInAppFromGooglePlay(final Callback<Void, Void> callback)
    {
        // A fresh random code lets the receiver ignore broadcasts that belong to other purchase or
        // restore requests.
        final int requestCode = new SecureRandom().nextInt();

        final BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A broadcast without a requestCode extra reads as 0 and is ignored unless the
                // generated code happens to be 0.
                if (intent == null || intent.getIntExtra("requestCode", 0) != requestCode)
                {
                    return;
                }

                long purchaseTime = intent.getLongExtra("purchaseDate", 0);
                // Success is judged only by a positive purchaseDate. An error broadcast without
                // that extra reads as 0 and counts as failure.
                boolean wasSuccessful = purchaseTime > 0;


                if(wasSuccessful)
                {
                    // Ownership is set before the callback, so isOwned already reads true inside
                    // onSuccess.
                    setOwned(true);
                    callback.onSuccess(null);
                }
                else
                {
                    callback.onFailure(null);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("purchased");
        intentFilter.addAction("error");

        // The receiver is registered before the billing activity starts, so no result broadcast
        // can arrive before anything is listening.
        context.registerReceiver(receiver, intentFilter);

        GooglePlayBillingActivity.purchase(getId(), context, requestCode, false);
    }

    private void restoreInAppFromGooglePlay(final Callback<Void, Void> callback)
    {
        final int requestCode = new SecureRandom().nextInt();

        final BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent == null || intent.getIntExtra("requestCode", 0) != requestCode)
                {
                    return;
                }

                long purchaseTime = intent.getLongExtra("purchaseDate", 0);
                boolean wasSuccessful = purchaseTime > 0;


                if(wasSuccessful)
                {
                    setOwned(true);
                    callback.onSuccess(null);
                }
                else
                {
                    callback.onFailure(null);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Restore results arrive under the retrievePurchases action instead of purchased. Error
        // broadcasts use the same action as in a purchase.
        intentFilter.addAction("retrievePurchases");
        intentFilter.addAction("error");

        context.registerReceiver(receiver, intentFilter);

        GooglePlayBillingActivity.restorePurchase(id, context, requestCode);
    }

    public void addListener(ProductListener listener)
    {
        listeners.addStrongly(listener);
    }

    public void removeListener(ProductListener listener)
    {
        listeners.remove(listener);
    }


    public List<Feature> getFeatures()
    {
        return features;
    }

    public boolean isOwned()
    {
        // Products never marked owned read as false.
        return sharedPreferences.getBoolean("isOwned", false);
    }

    /**
     * Writes the flag and notifies listeners on every call, even when the value has not changed.
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public void setOwned(final boolean isOwned)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isOwned", isOwned);
        editor.apply();

        // Posting to the main looper lets listeners update UI even when the billing broadcast or
        // caller runs on another thread. The notification runs after this method returns.
        mainThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (ProductListener listener : listeners.get())
                {
                    listener.onOwnedChanged(isOwned);
                }
            }
        });
    }


    public interface ProductListener
    {
        public void onOwnedChanged(boolean isOwned);
    }

    public String getId()
    {
        return id;
    }
}
