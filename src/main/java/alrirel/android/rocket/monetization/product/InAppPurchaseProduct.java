/*
 * Adds store purchasing to BaseProduct. On Google Play, buy first tries to restore an earlier
 * purchase and starts a new billing flow only if the restore fails. On other stores it opens the
 * paid app's in-app page and reports failure only when no activity can handle that intent. Each
 * Google Play flow registers a one-time broadcast receiver keyed by a random request code, then
 * starts GooglePlayBillingActivity. On a matching reply it marks the product owned and calls back.
 */
package alrirel.android.rocket.monetization.product;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.List;

import alrirel.android.libs.service.appstore.AppStore;
import alrirel.android.libs.service.appstore.GooglePlay;
import alrirel.android.libs.service.billing.google.GooglePlayBillingActivity;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.monetization.Action;
import alrirel.android.rocket.shared.Callback;

public abstract class InAppPurchaseProduct extends BaseProduct
{
    protected Context context = RocketApplication.getContext();
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public InAppPurchaseProduct(String id, List<Action> actions)
    {
        super(id, actions);

    }

    @Override
    public void buy(final Callback<Void, Void> callback)
    {
        // Checked first, so an unsupported store fails at once without starting any billing.
        if (!isPurchasable())
        {
            callback.onFailure(null);
            return;
        }

        AppStore appStore = appStoreService.get();
        if (appStore instanceof GooglePlay)
        {
            // A successful restore is reported as a successful purchase. Only a failed restore
            // leads on to buyInAppFromGooglePlay.
            restore(new Callback<Void, Void>()
            {
                @Override
                public void onSuccess(Void result)
                {
                    callback.onSuccess(null);
                }

                @Override
                public void onFailure(Void result)
                {
                    buyInAppFromGooglePlay(callback);
                }
            });
        }
        else
        {
            // Other stores: open the in-app page of the paid app in the store
            Intent intent = appStore.getIntentToVisitStore(appStore.getAppLink("alrirel.android.rocket.paid").getInApp());

            // If the store page opens, no callback is made at all; only a missing handler reports
            // failure.
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException exception)
            {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public void restore(Callback<Void, Void> callback)
    {
        restoreInAppFromGooglePlay(callback);
    }

    private void registerPurchaseReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter)
    {
        // From Android 13 (TIRAMISU), a receiver registered at runtime must say whether it is
        // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, while older
        // versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    private void buyInAppFromGooglePlay(final Callback<Void, Void> callback)
    {
        // A random code tags this request, so the receiver ignores replies meant for other
        // purchases or restores running at the same time. A reply without the extra reads as 0.
        final int requestCode = new SecureRandom().nextInt();
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent == null)
                {
                    return;
                }

                if (intent.getIntExtra("requestCode", 0) != requestCode)
                {
                    return;
                }
                // The receiver is removed only after a matching reply, so it stays registered
                // until one arrives.
                context.unregisterReceiver(this);

                long purchaseDate = intent.getLongExtra("purchaseDate", 0);
                // Both the purchased and the error actions arrive here. A purchaseDate above 0
                // means success, and a missing date reads as 0 and counts as failure.
                boolean isPurchased = purchaseDate > 0;
                if (isPurchased)
                {
                    setActive(true);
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
        registerPurchaseReceiver(broadcastReceiver, intentFilter);

        // The receiver is registered before the purchase starts, so an early reply is not missed.
        GooglePlayBillingActivity.purchase(getId(), context, requestCode, false);

    }

    private void restoreInAppFromGooglePlay(final Callback<Void, Void> callback)
    {
        final int requestCode = new SecureRandom().nextInt();
        // Uses the same request-code matching and unregistering as the purchase receiver, but
        // listens for retrievePurchases instead of purchased.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent == null)
                {
                    return;
                }

                if (intent.getIntExtra("requestCode", 0) != requestCode)
                {
                    return;
                }
                context.unregisterReceiver(this);

                long purchaseDate = intent.getLongExtra("purchaseDate", 0);
                boolean isPurchased = purchaseDate > 0;
                if (isPurchased)
                {
                    // A purchase found by restore marks the product owned, the same as a new
                    // purchase.
                    setActive(true);
                    callback.onSuccess(null);
                }
                else
                {
                    callback.onFailure(null);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("retrievePurchases");
        intentFilter.addAction("error");
        registerPurchaseReceiver(broadcastReceiver, intentFilter);

        GooglePlayBillingActivity.restorePurchase(getId(), context, requestCode);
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

    public boolean isActive()
    {
        return getSharedPreferences().getBoolean("isOwned", false);
    }

    /**
     * Same store-then-notify steps as BaseProduct.setActive, but posts through this class's own
     * main-thread handler.
     */
    public void setActive(final boolean isActive)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("isOwned", isActive);
        editor.apply();

        mainThreadHandler.post(() -> {
            for (ProductListener listener : listeners.get())
            {
                listener.onActiveChanged(isActive);
            }
        });
    }
}
