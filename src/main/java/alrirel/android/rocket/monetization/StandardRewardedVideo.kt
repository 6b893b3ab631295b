/*
 * Keeps at most one loaded AdMob rewarded ad, loads it in the background and shows it on request,
 * reporting outcomes to a listener that can be replaced. cacheAd posts a delayed load that uses
 * the ad unit from RemoteConfig and stores the result as a time-limited instance. show and tryShow
 * display it in the current activity. The instance field is shared: isCached and canCreateAd read
 * it, a show clears it, and closing the ad starts the next load before the listener is told.
 */
package alrirel.android.rocket.monetization

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys
import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor
import timber.log.Timber

open class StandardRewardedVideo(private val app: RocketApplication,
                                 val adMobManager: AdMobManager,
                                 private val monetizationService: MonetizationService,
                                 val currentActivityMonitor: CurrentActivityMonitor,
                                 val remoteConfig: RemoteConfig)
    : BaseInterstitial(app), RewardedVideo {

    var instance: StandardRewardedAdInstance? = null

    /**
     * Starts as EMPTY, so callbacks made before a listener is set still have a non-null target.
     */
    override var listener: RewardedVideo.Listener = RewardedVideo.Listener.EMPTY

    init {
        autoCacheAds()
    }

    override fun isCached(): Boolean {
        return instance != null && instance?.hasExpired?.not() ?: false
    }

    override fun cacheAd() {
        Timber.d("RewardedAd cache attempt")
        // The load runs 50 ms later on the UI queue and checks canCreateAd only then; if there is
        // no current activity, nothing is requested.
        uiThreadQueue.runDelayed(Runnable {
            currentActivityMonitor.activity?.let { activity ->
                if (canCreateAd()) {
                    Timber.d("RewardedAd load attempt")
                    RewardedAd.load(activity, remoteConfig.getValue(RemoteConfigKeys.RewardedVideoAdUnit), adMobManager.createRequest().build(),
                            object : RewardedAdLoadCallback() {

                                override fun onAdLoaded(ad: RewardedAd) {
                                    super.onAdLoaded(ad)
                                    Timber.d("onAdLoaded: ${ad.responseInfo}")
                                    // The lifetime comes from remote config when the ad loads, so
                                    // each ad keeps the expiry window it was given at load time.
                                    instance = StandardRewardedAdInstance(remoteConfig.getValue(RemoteConfigKeys.InterstitialAdLifetimeMinutes), ad)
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

    override fun show() {
        tryShow()
    }

    override fun tryShow() {
        if (!isCached()) {
            // A missing or expired ad is reported to the listener as an error.
            listener.onRewardAdError()
            return
        }

        // With no current activity nothing is shown and the listener receives no callback.
        currentActivityMonitor.activity?.let { activity ->

            instance?.ad?.apply {

                fullScreenContentCallback = object : FullScreenContentCallback() {

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        Timber.d("onAdShowedFullScreenContent")
                        listener.onRewardAdShown()
                        instance = null
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        Timber.d("onAdDismissedFullScreenContent")
                        // Reloading before onRewardAdClosed means the next ad is already requested
                        // when the listener reacts.
                        cacheAd()
                        listener.onRewardAdClosed()
                    }

                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        super.onAdFailedToShowFullScreenContent(error)
                        Timber.d("onAdFailedToShowFullScreenContent: $error")
                        listener.onRewardAdError()
                        instance = null
                    }
                }
            }

            // The reward callback is separate from the show callbacks, so credits are granted only
            // when the SDK reports a reward, not when the ad is shown or closed.
            instance?.ad?.show(activity, OnUserEarnedRewardListener { rewardItem ->
                Timber.d("onRewarded")

                Timber.d("onRewarded:listener is ${listener}")
                listener.onCreditsRewarded()
            })
        }
    }

    internal fun canCreateAd(): Boolean {
        return monetizationService.canCacheRewardedVideo && !isCached()
    }

}
