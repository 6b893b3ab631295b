/*
 * Restores a premium subscription that unlocks every Action, using a short-lived Play Billing
 * connection for each restore call. restore opens the connection and queries owned subscriptions
 * once setup reports OK. It reduces the newest purchase to four flags and passes them to the
 * inherited onRestoreSubscription, which reports to the caller's callback. Every branch ends the
 * connection, so nothing stays open between calls. The display name and upsell text come from
 * string resources through the inherited context, and the class names its own shared-preference
 * store.
 */
package alrirel.android.rocket.monetization.product

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import alrirel.android.rocket.R
import alrirel.android.rocket.monetization.Action
import alrirel.android.rocket.shared.Callback

/**
 * Passing the full Action list means this product covers every action the app defines.
 */
class DynamicSubscriptionProduct(sku: String) : SubscriptionProduct(sku, Action.values().toList()) {

    override val name: String
        get() = context.getString(R.string.product_premiumpack_name)

    override val upsellMessage: String
        get() = context.getString(R.string.premium_upsell)

    override fun restore(callback: Callback<Void, Void>) {
        val billingClient = getBillingClient()

        // The callback fires later, from the listener, not before restore returns.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {

                    val subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                    // The query is not filtered by this product's sku, so any owned subscription
                    // makes this true.
                    val hasSub = subsResult?.purchasesList?.any()?: false

                    // Most recent subscription purchase
                    val packPurchase = subsResult?.purchasesList?.maxByOrNull { it.purchaseTime }

                    // An OK query with no purchases still counts as unsuccessful: an empty list
                    // gives a null packPurchase, so this is false and hasSub is false.
                    val wasQuerySuccessful = (subsResult.responseCode == BillingClient.BillingResponseCode.OK) && packPurchase != null
                    // A purchase in any state other than PURCHASED, such as a pending one, leaves
                    // premium inactive.
                    val isPremiumActive = packPurchase != null && packPurchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    val isAutoRenew = packPurchase?.isAutoRenewing ?: false

                    onRestoreSubscription(wasQuerySuccessful,hasSub, isPremiumActive ,isAutoRenew, callback)

                    billingClient.endConnection()
                }
                else {
                    // A failed setup reports failure with no payload and never queries purchases.
                    callback.onFailure(null)
                    billingClient.endConnection()
                }
            }
            // A dropped service connection is reported as a plain failure; no reconnect is
            // attempted.
            override fun onBillingServiceDisconnected() {
                callback.onFailure(null)
                billingClient.endConnection()
            }
        })
    }
    /**
     * Changing this string makes the product use a different preference store.
     */
    override fun getSharedPreferenceName(): String =
        "alrirel.android.persist.product.dynamicsubscription.v1"
}
