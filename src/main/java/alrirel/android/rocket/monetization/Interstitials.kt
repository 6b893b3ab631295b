/*
 * Builds the launch, open-profile and close-profile interstitials once, when Interstitials is
 * constructed. Each looks up its ad unit, spacing and ad lifetime in remote config through
 * lambdas, so a newly fetched config takes effect without rebuilding them. Showing first passes
 * the monetization check and then goes on to StandardInterstitial's tryShow.
 */
package alrirel.android.rocket.monetization

import android.app.Application
import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.rocket.analytics.AnalyticsEvents
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys
import alrirel.android.rocket.remoteconfig.RemoteConfigLong
import alrirel.android.rocket.remoteconfig.RemoteConfigString
import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor

/**
 * One interstitial per placement, each with its own ad unit and spacing from remote config; all
 * share the attempts, so the spacing counts from the last interstitial of any placement.
 */
class Interstitials(
    private val app: Application,
    private val remoteConfig: RemoteConfig,
    private val adMobManager: AdMobManager,
    private val monetizationService: MonetizationService,
    private val interstitialAttempts: InterstitialAttempts,
    private val currentActivityMonitor: CurrentActivityMonitor,
    private val analytics: Analytics
) {

    /**
     * The trailing lambda becomes this placement's Interstitial.Analytics, which tracks its own
     * viewed event.
     */
    val launch = create(RemoteConfigKeys.LaunchInterstitialAdUnit, RemoteConfigKeys.SecondsBetweenStandardLaunchInterstitialAds) {
        analytics.trackEvent(AnalyticsEvents.viewedLaunchInterstitial())
    }

    val openProfile = create(RemoteConfigKeys.OpenProfileInterstitialAdUnit, RemoteConfigKeys.SecondsBetweenOpenProfileInterstitialAds) {
        analytics.trackEvent(AnalyticsEvents.viewedOpenProfileInterstitial())
    }

    val closeProfile = create(RemoteConfigKeys.CloseProfileInterstitialAdUnit, RemoteConfigKeys.SecondsBetweenCloseProfileInterstitialAds) {
        analytics.trackEvent(AnalyticsEvents.viewedCloseProfileInterstitial())
    }

    /**
     * Every placement reads the same InterstitialAdLifetimeMinutes key; only the ad unit and the
     * spacing differ.
     */
    private fun create(adUnit: RemoteConfigString, secondsBetweenAds: RemoteConfigLong, viewed: Interstitial.Analytics): StandardInterstitial {
        return object : StandardInterstitial(
            app,
            { remoteConfig.getValue(adUnit) },
            adMobManager,
            monetizationService,
            interstitialAttempts,
            viewed,
            { remoteConfig.getValue(secondsBetweenAds) },
            { remoteConfig.getValue(RemoteConfigKeys.InterstitialAdLifetimeMinutes) },
            currentActivityMonitor
        ) {
            // No interstitial before MinutesBeforeInterstitialAds have passed since install.
            override fun tryShow() {
                // When interstitial ads are not enabled, the call returns without reaching
                // StandardInterstitial, so nothing is shown.
                if (monetizationService.isInterstitialAdEnabled) {
                    super.tryShow()
                }
            }
        }
    }
}
