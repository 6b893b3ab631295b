/*
 * Works out which features (Action values) the user owns by scanning a list of Product objects for
 * an active one that lists the action, and uses that to gate ads, upgrade bullets and feature use.
 * In requestAllFeatures, credits from the CreditStore pay for unowned features, and the store
 * activity opens when credits fall short. Every credit change and every product activation change
 * ends in notifyLicenseChanged, which calls each registered MonetizationListener on the caller's
 * thread.
 */
package alrirel.android.rocket.monetization

import android.content.Intent
import android.widget.Toast
import alrirel.android.libs.service.utility.Listeners
import alrirel.android.rocket.R
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.analytics.AppMetrics
import alrirel.android.rocket.monetization.product.BatteryLevelScheduleProduct
import alrirel.android.rocket.monetization.product.DynamicSubscriptionProduct
import alrirel.android.rocket.monetization.product.FreeProduct
import alrirel.android.rocket.monetization.product.LegacyDynamicSubscriptionProduct
import alrirel.android.rocket.monetization.product.NotificationToggleProduct
import alrirel.android.rocket.monetization.product.PaidAppProduct
import alrirel.android.rocket.monetization.product.PremiumProduct
import alrirel.android.rocket.monetization.product.Product
import alrirel.android.rocket.monetization.product.RemoveAdsProduct
import alrirel.android.rocket.monetization.product.ScreenOffScheduleProduct
import alrirel.android.rocket.monetization.product.TimeScheduleProduct
import alrirel.android.rocket.monetization.product.UnlockerProduct
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys
import alrirel.android.rocket.ui.shared.store.LegacyStoreActivity
import alrirel.android.rocket.ui.shared.store.StoreActivity

class MonetizationService(
    private val remoteConfig: RemoteConfig,
    private val creditStore: CreditStore,
    private val appMetrics: AppMetrics
) {
    private val context = RocketApplication.getContext()
    private val listeners = Listeners<MonetizationListener>()

    init {
        // Registers on each product so that any change to its active state reaches the license
        // listeners.
        this.supportedProducts.forEach { product ->
            product.addListener(object : Product.ProductListener {
                override fun onActiveChanged(isActive: Boolean) {
                    notifyLicenseChanged()
                }
            })
        }
    }

    // Ads
    val isBannerAdEnabled
        get() = !ownsFeature(Action.RemoveAds)
                && appMetrics.durationSinceInstall.standardMinutes >= remoteConfig.getValue(
            RemoteConfigKeys.MinutesBeforeBannerAds
        )

    val canCacheInterstitial
        get() = !ownsFeature(Action.RemoveAds)

    /**
     * Rewarded videos are cached only while some premium feature is still unowned.
     */
    val canCacheRewardedVideo
        get() =
            hasFeaturesToUpgradeTo()

    /**
     * Uses the same rule as banners but with its own remote threshold.
     */
    val isInterstitialAdEnabled
        get() = canCacheInterstitial && appMetrics.durationSinceInstall.standardMinutes >= remoteConfig.getValue(
            RemoteConfigKeys.MinutesBeforeInterstitialAds
        )


    /**
     * Builds a new list of new Product instances on every read, and list order decides which
     * product getProductById returns first.
     */
    val supportedProducts: List<Product>
        get() {
            var productList: MutableList<Product> = mutableListOf()
            productList.add(FreeProduct())
            productList.add(PaidAppProduct())
            productList.add(NotificationToggleProduct())
            productList.add(UnlockerProduct())
            productList.add(PremiumProduct())
            productList.add(BatteryLevelScheduleProduct())
            productList.add(RemoveAdsProduct())
            productList.add(ScreenOffScheduleProduct())
            productList.add(TimeScheduleProduct())

            productList.add(LegacyDynamicSubscriptionProduct("premium_yearly"))
            productList.add(LegacyDynamicSubscriptionProduct("premium_yearly_6"))

            // Unlike the two fixed legacy ids above, the current subscription id comes from remote
            // config.
            productList.add(DynamicSubscriptionProduct(remoteConfig.getValue(RemoteConfigKeys.SubscriptionSku)))

            return productList
        }

    val ownedActions get() = Action.values().filter { ownsFeature(it) }

    val credits
        get() = this.creditStore.credits


    /**
     * Takes the same lock as useCredits, so this read-add-write can't interleave with a spend;
     * value is added as given.
     */
    internal fun addCredits(value: Long) {
        synchronized(this.creditStore) {
            this.creditStore.credits = credits + value
            notifyLicenseChanged()
        }
    }

    fun requestFeature(action: Action, listener: RequestFeatureListener) {
        requestAllFeatures(listOf(action), listener)
    }

    /**
     * Locks the service first and then, inside useCredits, the credit store, so whole requests are
     * serialized.
     */
    fun requestAllFeatures(actions: List<Action>, listener: RequestFeatureListener) {
        synchronized(this) {
            // Owned actions cost nothing and are dropped before any charge.
            val featuresNotOwned = featuresNotOwned(actions)
            if (featuresNotOwned.isNotEmpty()) {
                // The cost of each unowned action is summed and charged all at once. For example,
                // costs 2 and 3 need 5 credits, and with 4 available nothing is spent and the
                // store opens. A feature that costs Long.MAX_VALUE (RemoveAds) can't be bought
                // with credits.
                val costs = featuresNotOwned.map { it.getCost(remoteConfig) }
                if (Long.MAX_VALUE !in costs && useCredits(costs.sum())) {
                    listener.onUseFeature()
                } else {
                    showStore()
                }
            } else {
                // Everything is already owned, so the feature is granted without spending or
                // showing the store.
                listener.onUseFeature()
            }
        }
    }

    fun hasFeaturesToUpgradeTo() = featuresToUpgradeTo().isNotEmpty()

    /**
     * Only premium features from remote config are candidates, not every Action.
     */
    fun featuresToUpgradeTo() =
        Action.getPremiumFeatures(remoteConfig).filter { !ownsFeature(it) }

    val isSettingsBulletVisible: Boolean get() {
        return featuresToUpgradeTo().any { it.isSettingFeature }
    }

    val isSchedulesBulletVisible: Boolean get() {
        return featuresToUpgradeTo().any { it.isScheduleFeature }
    }

    val isNotificationBulletVisible: Boolean get() {
        return featuresToUpgradeTo().any { it.isNotificationFeature }
    }

    val isRemoveAdsBulletVisible: Boolean get() {
        return featuresToUpgradeTo().contains(Action.RemoveAds)
    }

    /**
     * True only when watching for credits could buy something: an unowned premium feature other
     * than RemoveAds that costs more than 0.
     */
    val isRewardedVideoEnabled: Boolean get() {
        return featuresToUpgradeTo().any { it != Action.RemoveAds && it.getCost(remoteConfig) > 0 }
    }

    private fun featuresNotOwned(actions: List<Action>) = actions.filter { !ownsFeature(it) }

    /**
     * Checks and deducts under one lock. With 4 credits and value 5, nothing changes and it
     * returns false; with 5 and 5, the balance becomes 0, a toast appears and listeners are
     * notified. A value of 0 succeeds without a toast.
     */
    private fun useCredits(value: Long): Boolean {
        synchronized(this.creditStore) {
            if (credits < value)
                return false

            this.creditStore.credits = credits - value
            showCreditsUsed(value)
            notifyLicenseChanged()
            return true
        }
    }

    /**
     * Listeners run synchronously, and often while the credit store lock is held.
     */
    fun notifyLicenseChanged() {
        for (listener in listeners.get()) {
            listener.onLicenseChanged()
        }
    }

    private fun showCreditsUsed(value: Long) {
        // Free purchases show no toast.
        if (value <= 0) return

        val toast = Toast.makeText(
            context, if (value == 1L)
                context.getString(R.string.licensor_credits_spent_single)
            else
                context.getString(R.string.licensor_credits_spent_multiple, value.toString()),
            Toast.LENGTH_LONG
        )
        toast.show()
    }

    fun addListener(listener: MonetizationListener) {
        listeners.addStrongly(listener)
    }

    fun removeListener(listener: MonetizationListener) {
        listeners.remove(listener)
    }

    fun canUseFeature(action: Action): Boolean {
        supportedProducts.forEach {
            if (it.isActive && it.actions.contains(action)) {
                return true
            }
        }
        return false
    }

    /**
     * The first active product that includes the action grants it.
     */
    fun ownsFeature(action: Action): Boolean {
        supportedProducts.forEach {
            if (it.isActive && it.actions.contains(action)) {
                return true
            }
        }

        return false
    }

    /**
     * Returns the first product with a matching id, or null. A remote id equal to a legacy id
     * resolves to the legacy product, because legacy products come first.
     */
    fun getProductById(productId: String): Product? {
        supportedProducts.forEach { product ->
            if (product.id == productId) {
                return product
            }
        }

        return null
    }


    interface MonetizationListener {
        fun onLicenseChanged()
    }

    interface RequestFeatureListener {
        fun onUseFeature()
    }

    fun showStore() {
        // The remote flag picks the store screen. NEW_TASK is needed to start an activity from the
        // application context, and CLEAR_TOP brings an existing store instance to the front.
        if (remoteConfig.getValue(RemoteConfigKeys.LegacyStoreEnabled)) {
            context
                .startActivity(Intent(context, LegacyStoreActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        } else {
            context
                .startActivity(Intent(context, StoreActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    fun hasFeaturesToPurchase(): Boolean {
        // Checks every Action, not just the premium ones.
        return Action.values().any { !ownsFeature(it) }
    }

    fun ownsAnyFeatures(): Boolean {
        return Action.values().any { ownsFeature(it) }
    }

    fun ownsAllFeatures(actions: List<Action>): Boolean {
        // An empty list gives true.
        return actions.all { ownsFeature(it) }
    }
}
