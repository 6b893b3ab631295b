/*
 * Performs the same subscription restore as DynamicSubscriptionProduct over its own short-lived
 * billing connection. It does not override getSharedPreferenceName, so it keeps the preference
 * store name defined by SubscriptionProduct. restore opens the connection, and on OK setup it
 * queries all owned subscriptions and takes the newest by purchaseTime. It turns that purchase
 * into query-success, has-subscription, active and auto-renew flags for onRestoreSubscription.
 * Failed setup and disconnection both report failure with a null payload. Every branch ends the
 * connection.
 */
package alrirel.android.rocket.monetization.product

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import alrirel.android.rocket.R
import alrirel.android.rocket.monetization.Action
import alrirel.android.rocket.shared.Callback

class LegacyDynamicSubscriptionProduct(sku: String) : SubscriptionProduct(sku, Action.values().toList()) {

    override val name: String
        get() = context.getString(R.string.product_premiumpack_name)

    override val upsellMessage: String
        get() = context.getString(R.string.premium_upsell)

    override fun restore(callback: Callback<Void, Void>) {
        val billingClient = getBillingClient()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {

                    val subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                    // True for any owned subscription, whatever its sku or state.
                    val hasSub = subsResult?.purchasesList?.any()?: false

                    // Most recent subscription purchase
                    val packPurchase = subsResult?.purchasesList?.maxByOrNull { it.purchaseTime }

                    // Both an OK response and at least one purchase are needed, so an account with
                    // no subscriptions gives false here.
                    val wasQuerySuccessful = (subsResult.responseCode == BillingClient.BillingResponseCode.OK) && packPurchase != null
                    val isPremiumActive = packPurchase != null && packPurchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    // With no purchase, auto-renew defaults to false.
                    val isAutoRenew = packPurchase?.isAutoRenewing ?: false

                    // The connection is ended only after this call returns.
                    onRestoreSubscription(wasQuerySuccessful,hasSub, isPremiumActive ,isAutoRenew, callback)

                    billingClient.endConnection()
                }
                else {
                    callback.onFailure(null)
                    billingClient.endConnection()
                }
            }
            // Disconnection is treated like a failed setup.
            override fun onBillingServiceDisconnected() {
                callback.onFailure(null)
                billingClient.endConnection()
            }
        })
    }
}
