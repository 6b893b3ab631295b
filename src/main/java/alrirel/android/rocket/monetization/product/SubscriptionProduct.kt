/*
 * Handles a subscription product's price lookup, purchase and restore through Google Play billing.
 * When Google Play is not the app store, it opens a store page instead. Price lookup opens a
 * short-lived BillingClient connection, queries the subscription details for this product id and
 * ends the connection on every outcome. Buying and restoring hand the work to
 * GooglePlayBillingActivity and wait for its result as a broadcast, matched by a random request
 * code, before updating the stored active and auto-renewing state. A purchase on Google Play
 * always runs a restore first, so an already active subscription is not bought again.
 */
package alrirel.android.rocket.monetization.product

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import java.security.SecureRandom
import alrirel.android.libs.service.appstore.GooglePlay
import alrirel.android.libs.service.billing.google.GooglePlayBillingActivity
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.appstore.AppStoreService
import alrirel.android.rocket.monetization.Action
import alrirel.android.rocket.shared.Callback

/**
 * Preferences key under which the last known auto-renewing state of the subscription is stored.
 */
private const val IS_AUTO_RENEWING_KEY = "isAutoRenewing"

abstract class SubscriptionProduct(id: String, actions: List<Action>) : BaseProduct(id, actions) {

    companion object {
        /**
         * Google Play is the only supported store; any other store makes getProductPrice fail at
         * once and sends buy to the store page instead.
         */
        @JvmStatic
        fun isSupported(): Boolean {
            return AppStoreService().get() is GooglePlay
        }
    }

    /**
     * Persisted flag that reads false until a purchase or restore has written it; apply() writes
     * to disk in the background, but later reads see the new value at once.
     */
    var isAutoRenewing: Boolean
        get() = sharedPreferences.getBoolean(IS_AUTO_RENEWING_KEY, false)
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(IS_AUTO_RENEWING_KEY, value)
            editor.apply()
        }

    /**
     * Reports the subscription's price, currency code and billing period to the listener, or calls
     * onError; every result path also ends the billing connection.
     */
    fun getProductPrice(listener: ProductPriceListener) {

        if (!isSupported()) {
            listener.onError()
            return
        }

        val billingClient = getBillingClient()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                listener.onError()
                billingClient.endConnection()
            }

            // Only an OK setup goes on to the query; any other response code reports an error and
            // ends the connection.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(listOf(id)).setType(BillingClient.SkuType.SUBS).build(),
                            object : SkuDetailsResponseListener {
                                override fun onSkuDetailsResponse(result: BillingResult?, list: MutableList<SkuDetails>?) {
                                    // A null result, a non-OK code or a null list all fall through
                                    // to the error at the end of this callback.
                                    if (result?.responseCode == BillingClient.BillingResponseCode.OK && list != null) {

                                        var skuDetails: SkuDetails? = null;

                                        // The list may hold other skus, so only the entry whose
                                        // sku equals this product's id is used, and the first
                                        // match wins.
                                        for (item in list) {
                                            if (id == item.sku) {
                                                skuDetails = item
                                                break
                                            }
                                        }

                                        // If fromId cannot map the subscription period it yields
                                        // null, and the price is then reported as an error even
                                        // though a price was found.
                                        val productPeriod = skuDetails?.let { ProductPrice.PricePeriod.fromId(it.subscriptionPeriod) }

                                        if (skuDetails != null && productPeriod != null) {
                                            listener.onSuccess(ProductPrice(skuDetails!!.price, skuDetails!!.priceCurrencyCode, productPeriod))
                                            billingClient.endConnection()
                                            return
                                        }
                                    }
                                    listener.onError()
                                    billingClient.endConnection()
                                }
                            })
                } else {
                    listener.onError()
                    billingClient.endConnection()
                }
            }
        })
    }

    /**
     * Builds a new, unconnected client on each call; callers must call startConnection before
     * using it and endConnection when done.
     */
    protected fun getBillingClient(): BillingClient {
        return BillingClient.newBuilder(RocketApplication.getContext())
                .enablePendingPurchases()
                .setListener { _, _ -> }
                .build();
    }

    /**
     * Products that are not purchasable fail at once. On Google Play the purchase starts only
     * after a restore; with any other store, the store page for the paid app is opened.
     */
    override fun buy(callback: Callback<Void, Void>)
    {
        if(!isPurchasable) {
            callback.onFailure(null)
            return
        }

        val appStore = appStoreService.get()

        if(isSupported())
        {
            // An existing subscription is restored first; a new purchase only starts if none is found
            // active.
            restore(object : Callback<Void, Void> {
                override fun onSuccess(aVoid: Void?) {
                    // After a successful restore, isActive already holds the restored state: when
                    // it is true the user already has an active subscription, so success is
                    // reported without a new purchase.
                    if (isActive) callback.onSuccess(null) else buyInAppFromGooglePlay(callback)
                }

                // A failed restore does not block buying; the purchase flow starts anyway.
                override fun onFailure(aVoid: Void?) {
                    buyInAppFromGooglePlay(callback)
                }
            });
            return;
        }

        // The callback is called here only when no activity can open the store intent; a
        // successful launch leaves it uncalled.
        val appLink = appStore.getAppLink("alrirel.android.rocket.paid")
        val storeIntent = appStore.getIntentToVisitStore(appLink.inApp)
        try
        {
            context.startActivity(storeIntent)
        }
        catch(e : ActivityNotFoundException)
        {
            callback.onFailure(null)
        }
    }

    override fun restore(callback: Callback<Void, Void>)
    {
        restoreInAppFromGooglePlay(callback)
    }

    /**
     * From Android 13 (TIRAMISU) a receiver must declare whether it is exported, and
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    private fun registerPurchaseReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        }
        else
        {
            context.registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    private fun buyInAppFromGooglePlay(callback: Callback<Void, Void>)
    {
        // The random request code ties the result broadcast to this call, so receivers waiting on
        // other purchases or restores ignore it.
        val requestCode = SecureRandom().nextInt()
        val purchaseMade = object: BroadcastReceiver()
        {
            override fun onReceive(context: Context, intent: Intent?) {
                if(intent == null)
                {
                    return
                }

                // A broadcast without a requestCode extra reads as 0 and is ignored like any other
                // mismatch.
                if(intent.getIntExtra("requestCode", 0) != requestCode)
                {
                    return
                }
                // Unregistering on the first matching broadcast means each receiver handles
                // exactly one result.
                context.unregisterReceiver(this)

                // Only the "purchased" action counts as success; "error", the only other action
                // registered, reports failure.
                if("purchased" == intent.action)
                {
                    val isAutoRenewing = intent.getBooleanExtra("isAutoRenewing", false)

                    isActive = true
                    this@SubscriptionProduct.isAutoRenewing = isAutoRenewing
                    callback.onSuccess(null)
                }
                else{
                    callback.onFailure(null)
                }
            }
        }

        // The receiver is registered before subscribe is called, so a result broadcast sent right
        // away is not missed.
        val intentfilter = IntentFilter()
        intentfilter.addAction("purchased")
        intentfilter.addAction("error")
        registerPurchaseReceiver(purchaseMade, intentfilter)

        GooglePlayBillingActivity.subscribe(id, context, requestCode)
    }

    private fun restoreInAppFromGooglePlay(callback: Callback<Void, Void>)
    {
        val requestCode = SecureRandom().nextInt()
        val purchaseRestored = object : BroadcastReceiver()
        {
            override fun onReceive(context: Context, intent: Intent?) {

                if(intent == null)
                {
                    return
                }

                if(intent.getIntExtra("requestCode", 0) != requestCode)
                {
                    return
                }
                context.unregisterReceiver(this)

                // A purchase date of 0, or a missing one, marks the restore as failed; any
                // positive date counts as success.
                val wasSuccessful = intent.getLongExtra("purchaseDate", 0) > 0
                val isAutoRenewing = intent.getBooleanExtra("isAutoRenewing", false)
                val isPurchased = intent.getBooleanExtra("hasPurchased", false)
                val isActive = intent.getBooleanExtra("isActive", false)

                onRestoreSubscription(wasSuccessful, isPurchased, isActive, isAutoRenewing, callback)
            }
        }

        val intentFilter = IntentFilter();
        intentFilter.addAction("retrievePurchases")
        intentFilter.addAction("error");
        registerPurchaseReceiver(purchaseRestored, intentFilter)
        GooglePlayBillingActivity.restoreSubscription(id, context, requestCode)
    }

    /**
     * On success the product is active only when both flags are true. For example, purchased but
     * no longer active gives isActive false, yet the callback still reports success.
     */
    protected fun onRestoreSubscription(wasSuccessful: Boolean, isPurchased: Boolean, isActive: Boolean, autoRenewing: Boolean, callback: Callback<Void, Void>)
    {
        if(wasSuccessful)
        {
            this.isActive = isPurchased && isActive
            this@SubscriptionProduct.isAutoRenewing = autoRenewing
            callback.onSuccess(null)
        }
        else
        {
            callback.onFailure(null)
        }
    }

    /**
     * Receives the outcome of getProductPrice.
     */
    interface ProductPriceListener {
        fun onSuccess(productPrice: ProductPrice)
        fun onError()
    }
}
