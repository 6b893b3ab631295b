/*
 * Reads the banner switches from remote config on every access and builds ad request builders,
 * starting the ads SDK through mediation before the first one.
 */
package alrirel.android.rocket.monetization

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import alrirel.android.rocket.privacy.Gdpr
import alrirel.android.rocket.privacy.PersonalizedAdsConsent
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys

/**
 * Builds ad requests that follow the personalised-ads consent, and reads the banner settings from
 * remote config.
 */
class AdMobManager(
    private val consent: PersonalizedAdsConsent,
    private val gdpr: Gdpr,
    private val remoteConfig: RemoteConfig,
    private val mediation: AdMobMediation
) {

    val isSingletonBannerAdEnabled: Boolean
        get() = remoteConfig.getValue(RemoteConfigKeys.SingletonBannerEnabled)

    val isAdaptiveBannerEnabled: Boolean
        get() = remoteConfig.getValue(RemoteConfigKeys.AdaptiveBannerEnabled)

    fun createRequest(): AdRequest.Builder {
        // Runs before any request is built; mediation does nothing after its first call in the
        // process.
        mediation.initialize()

        val builder = AdRequest.Builder()
        // Without consent, ask for non-personalised ads.
        if (!consent.isGranted()) {
            val extras = Bundle()
            extras.putString("npa", "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        // The builder is returned unbuilt so callers can add more before calling build.
        return builder
    }
}
