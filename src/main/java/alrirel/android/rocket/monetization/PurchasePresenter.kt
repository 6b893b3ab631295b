/*
 * Drives the subscription purchase screen. The product is built lazily from the remote
 * subscription id on first use, so later config changes don't affect this presenter. Prices are
 * cached after the first successful lookup; errors are not cached, so the next call tries again.
 * Buying logs an attempt, and on success it logs the purchase, notifies license listeners and only
 * then forwards to the caller's callback.
 */
package alrirel.android.rocket.monetization

import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.rocket.analytics.AnalyticsEvents
import alrirel.android.rocket.analytics.AppMetrics
import alrirel.android.rocket.monetization.product.DynamicSubscriptionProduct
import alrirel.android.rocket.monetization.product.ProductPrice
import alrirel.android.rocket.monetization.product.SubscriptionProduct
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys
import alrirel.android.rocket.shared.Callback

class PurchasePresenter(
    private val analytics: Analytics,
    private val appMetrics: AppMetrics,
    private val remoteConfig: RemoteConfig,
    private val monetizationService: MonetizationService
) {

    var cachedProductPrice: ProductPrice? = null

    val product by lazy { DynamicSubscriptionProduct(remoteConfig.getValue(RemoteConfigKeys.SubscriptionSku)) }

    /**
     * Calls that arrive before the first price comes back each query the product separately.
     */
    fun getProductPrice(listener: SubscriptionProduct.ProductPriceListener) {
        if (cachedProductPrice != null) {
            listener.onSuccess(cachedProductPrice!!)
            return
        }

        product.getProductPrice(object : SubscriptionProduct.ProductPriceListener {
            override fun onSuccess(productPrice: ProductPrice) {
                cachedProductPrice = productPrice
                listener.onSuccess(productPrice)
            }

            override fun onError() {
                listener.onError()
            }
        })
    }


    fun onBuyApp(callback: Callback<Void, Void>) {
        analytics.trackEvent(AnalyticsEvents.attemptToPurchase(product))
        product.buy(object : Callback<Void, Void> {
            override fun onSuccess(result: Void?) {
                analytics.trackEvent(AnalyticsEvents.purchasedProduct(product, appMetrics))
                // Listeners are refreshed before the caller's callback runs, so a success dialog
                // sees the new license.
                monetizationService.notifyLicenseChanged()
                callback.onSuccess(result)
            }

            override fun onFailure(result: Void?) {
                callback.onFailure(result)
            }
        })
    }


}
