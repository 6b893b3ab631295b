/*
 * Keeps at most one loaded AdMob interstitial, loads it in the background and shows it only after
 * InterstitialAttempts lets it. cacheAd posts a delayed load, and a successful load stores the ad
 * as a time-limited instance. tryShow gives InterstitialAttempts a listener that shows the stored
 * ad in the current activity. The instance field is the shared state: isCached and canCreateAd
 * read it, a show or failed show clears it, and closing the ad starts the next load.
 */
package alrirel.android.rocket.monetization

import android.app.Application
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor
import timber.log.Timber

/**
 * The unit id, the gap between ads and the lifetime are functions that are called on each load or
 * show, so a changed value applies from the next call.
 */
open class StandardInterstitial(private val app: Application,
                                val admobUnitId: () -> String,
                                val adMobManager: AdMobManager,
                                private val monetizationService: MonetizationService,
                                private val attempts: InterstitialAttempts,
                                val analytics: Interstitial.Analytics,
                                private val secondsBetweenAds: () -> Long,
                                val interstitialLifeTimeMinutes: () -> Long,
                                val currentActivityMonitor: CurrentActivityMonitor)
    : BaseInterstitial(app) {

    var instance: StandardInterstitialAdInstance? = null

    init {
        autoCacheAds()
    }

    override fun isCached(): Boolean {
        // An expired ad counts as not cached, so it is not shown and does not block a fresh load.
        return instance != null && instance?.hasExpired?.not() ?: false
    }

    override fun cacheAd() {
        Timber.d("Interstitial cache attempt")
        // The load runs 50 ms later on the UI queue and checks canCreateAd only then, so a call
        // made while a valid ad is held loads nothing.
        uiThreadQueue.runDelayed(Runnable {

            // With no current activity the load is skipped, and nothing here tries again.
            currentActivityMonitor.activity?.let { activity ->
                if (canCreateAd()) {
                    Timber.d("Interstitial load attempt")

                    InterstitialAd.load(activity, admobUnitId(), adMobManager.createRequest().build(),
                            object : InterstitialAdLoadCallback() {

                                override fun onAdLoaded(ad: InterstitialAd) {
                                    super.onAdLoaded(ad)
                                    Timber.d("onAdLoaded: ${ad.responseInfo}")
                                    // The lifetime is read at load time, so the expiry clock
                                    // starts from this moment.
                                    instance = StandardInterstitialAdInstance(interstitialLifeTimeMinutes(), ad)
                                }

                                override fun onAdFailedToLoad(error: LoadAdError) {
                                    super.onAdFailedToLoad(error)
                                    Timber.d("onAdFailedToLoad: $error")
                                }
                            })
                }

            }
        }, 50)
    }

    override fun tryShow() {
        if (!isCached()) {
            return
        }

        currentActivityMonitor.activity?.let { activity ->
            attempts.start(secondsBetweenAds(), object : InterstitialAttempts.Listener {
                override fun onShowAd(): Boolean {
                    instance?.ad?.apply {
                        fullScreenContentCallback = object : FullScreenContentCallback() {

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                Timber.d("onAdShowedFullScreenContent")
                                analytics.trackViewedInterstitial()
                                // Clearing here makes isCached false, which lets the reload after
                                // the ad is closed pass canCreateAd.
                                instance = null
                            }

                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                Timber.d("onAdDismissedFullScreenContent")
                                cacheAd()
                            }

                            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                                super.onAdFailedToShowFullScreenContent(error)
                                Timber.d("onAdFailedToShowFullScreenContent: $error")
                                // A failed show drops the ad, but no new load is started here.
                                instance = null
                            }
                        }
                    }

                    // The callback is set before show so that the shown, closed and failed events
                    // reach this object.
                    instance?.ad?.show(activity)
                    return true
                }

            }
            )
        }
    }

    internal fun canCreateAd(): Boolean {
        return monetizationService.canCacheInterstitial && !isCached()
    }



}
