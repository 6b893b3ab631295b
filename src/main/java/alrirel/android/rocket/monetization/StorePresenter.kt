/*
 * Drives the store screen by holding a view, granting credits when a rewarded video finishes, and
 * loading the subscription price to build a StoreViewModel. Every view call is posted through
 * uiThreadQueue and reads the nullable view field when it runs, so work that finishes after detach
 * shows nothing. Rewards are credited only through the listener that attach installs. A price
 * fetched successfully is kept for later attaches.
 */
package alrirel.android.rocket.monetization

import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.rocket.analytics.AnalyticsEvents
import alrirel.android.rocket.analytics.AppMetrics
import alrirel.android.rocket.monetization.product.ProductPrice
import alrirel.android.rocket.monetization.product.SubscriptionProduct
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys
import alrirel.android.rocket.shared.Callback
import alrirel.android.rocket.ui.shared.threading.UiThreadQueue
import timber.log.Timber

class StorePresenter(private val uiThreadQueue: UiThreadQueue,
                     private val monetizationService: MonetizationService,
                     private val rewardedVideo: RewardedVideo,
                     private val analytics: Analytics,
                     private val appMetrics: AppMetrics,
                     private val remoteConfig: RemoteConfig,
                     private val purchasePresenter: PurchasePresenter) {

    private var view: StoreView? = null
    /**
     * Set only on a successful fetch and never cleared; after an error it stays null and the next
     * attach queries again.
     */
    private var cachedProductPrice: ProductPrice? = null

    fun attach(view: StoreView) {
        this.view = view
        // Each attach replaces the listener, and detach leaves it installed, so rewards still add
        // credits while no view is attached.
        rewardedVideo.listener = object : RewardedVideo.Listener {
            override fun onCreditsRewarded() {
                Timber.d("onCreditsRewarded")
                analytics.trackEvent(AnalyticsEvents.rewardedAdCompleted())
                // Read at every reward, so a changed config value applies from the next completed
                // video.
                val creditsEarned = remoteConfig.getValue(RemoteConfigKeys.RewardedVideoCreditsPerWatch)
                monetizationService.addCredits(creditsEarned)
                // Reads the presenter's field, so after detach the credits are still added but no
                // view is held or shown to.
                uiThreadQueue.run { this@StorePresenter.view?.showCreditsEarned(creditsEarned) }
                // Queued after the credits are added, so the view re-reads a balance that already
                // includes them.
                refreshCredits()
            }

            override fun onRewardAdShown() {
                Timber.d("onRewardAdShown")
                analytics.trackEvent(AnalyticsEvents.rewardedAdShown())
            }

            override fun onRewardAdError() {
                Timber.d("onRewardAdError")
                analytics.trackEvent(AnalyticsEvents.rewardedAdUnavailable())
                uiThreadQueue.run { this@StorePresenter.view?.showAdUnavailable() }
            }

            override fun onRewardAdClosed() {
                Timber.d("onRewardAdClosed")
            }

        }
        loadProductPrice(object : SubscriptionProduct.ProductPriceListener {
            override fun onSuccess(productPrice: ProductPrice) {
                uiThreadQueue.run { this@StorePresenter.view?.show(createViewModel(productPrice)) }
            }

            override fun onError() {
                // On failure the screen is still shown, with a null price, so the bullets and
                // video option appear without a price.
                uiThreadQueue.run { this@StorePresenter.view?.show(createViewModel(null)) }
            }

            // Visibility flags are read from the service at the time the price arrives, not when
            // attach began.
            private fun createViewModel(productPrice: ProductPrice?): StoreViewModel {
                return StoreViewModel(productPrice,
                        monetizationService.isSettingsBulletVisible,
                        monetizationService.isSchedulesBulletVisible,
                        monetizationService.isNotificationBulletVisible,
                        monetizationService.isRemoveAdsBulletVisible,
                        monetizationService.isRewardedVideoEnabled
                )
            }

        })
        refreshCredits()
    }

    fun detach() {
        view = null
    }

    fun onBuyApp(callback: Callback<Void, Void>) {
        purchasePresenter.onBuyApp(callback)
    }

    fun onWatchAd() {
        analytics.trackEvent(AnalyticsEvents.attemptToWatchAd())
        this.rewardedVideo.show()
    }

    // A price loaded once is reused instead of querying the store again.
    private fun loadProductPrice(listener: SubscriptionProduct.ProductPriceListener) {
        if (cachedProductPrice != null) {
            // The cached path calls back immediately on the calling thread and never shows or
            // hides the loading state.
            listener.onSuccess(cachedProductPrice!!)
            return
        }
        // Loading is shown only when a fetch is actually started, and each result path below hides
        // it.
        uiThreadQueue.run { view?.showLoading() }
        purchasePresenter.getProductPrice(object : SubscriptionProduct.ProductPriceListener {
            override fun onSuccess(productPrice: ProductPrice) {
                // Hiding is queued before the price is cached and passed on, so the spinner is
                // removed before the view model is shown.
                uiThreadQueue.run { view?.hideLoading() }
                cachedProductPrice = productPrice
                listener.onSuccess(productPrice)
            }

            override fun onError() {
                uiThreadQueue.run { view?.hideLoading() }
                listener.onError()
            }
        })
    }

    private fun refreshCredits() {
        uiThreadQueue.run { view?.refreshCredits() }
    }
}
