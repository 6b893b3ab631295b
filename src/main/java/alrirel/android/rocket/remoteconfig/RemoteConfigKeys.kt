/*
 * Declares the remote config keys, each a typed object that holds the remote name and the default
 * used until a fetched value is active. Ad unit keys are built by factory functions that can swap
 * in a test default; all other keys are constructed directly. getAll collects the keys by
 * reflection over the object's properties. FirebaseRemoteConfig builds its defaults and its log
 * output from getAll, so a new property here is picked up without being registered anywhere else.
 */
package alrirel.android.rocket.remoteconfig

import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField
import alrirel.android.rocket.monetization.AdUnit

object RemoteConfigKeys {


    val RewardedVideoAdUnit = createRewardedAdUnit(name = "RewardedVideoAdUnit", defaultValue = "<REWARDED_VIDEO_AD_UNIT_ID>")

    val LaunchInterstitialAdUnit = createInterstitialAdUnit(name = "LaunchInterstitialAdUnit", defaultValue = "<LAUNCH_INTERSTITIAL_AD_UNIT_ID>")

    val OpenProfileInterstitialAdUnit = createInterstitialAdUnit(name = "OpenProfileInterstitialAdUnit", defaultValue = "<OPEN_PROFILE_INTERSTITIAL_AD_UNIT_ID>")

    val CloseProfileInterstitialAdUnit = createInterstitialAdUnit(name = "CloseProfileInterstitialAdUnit", defaultValue = "<CLOSE_PROFILE_INTERSTITIAL_AD_UNIT_ID>")

    val AppOpenInterstitialAdUnit = createInterstitialAdUnit(name = "AppOpenInterstitialAdUnit", defaultValue = "<APP_OPEN_INTERSTITIAL_AD_UNIT_ID>")

    @JvmField val MainBannerAdUnit = createBannerAdUnit(name = "MainBannerAdUnit", defaultValue = "<MAIN_BANNER_AD_UNIT_ID>")

    /**
     * The default comes from AdUnit.disabled.id instead of a literal, and it passes through
     * createNativeAdUnit like the other ad unit keys.
     */
    val ProfileNativeAdUnit = createNativeAdUnit(name = "ProfileNativeAdUnit", defaultValue = AdUnit.disabled.id)








    /**
     * Each cost defaults to 1 until a fetched value replaces it.
     */
    val WifiSettingCost = RemoteConfigLong(name = "WifiSettingCost", defaultValue = 1)
    val ScreenTimeoutSettingCost = RemoteConfigLong(name = "ScreenTimeoutSettingCost", defaultValue = 1)
    val HapticFeedbackSettingCost = RemoteConfigLong(name = "HapticFeedbackSettingCost", defaultValue = 1)
    val CloseAppsSettingCost = RemoteConfigLong(name = "CloseAppsSettingCost", defaultValue = 1)
    val BrightnessSettingCost = RemoteConfigLong(name = "BrightnessSettingCost", defaultValue = 1)
    val AutoAccountSyncSettingCost = RemoteConfigLong(name = "AutoAccountSyncSettingCost", defaultValue = 1)
    val DataSettingCost = RemoteConfigLong(name = "DataSettingCost", defaultValue = 1)
    val BluetoothSettingCost = RemoteConfigLong(name = "BluetoothSettingCost", defaultValue = 1)

    val TimeScheduleCost = RemoteConfigLong(name = "TimeScheduleCost", defaultValue = 1)
    val ScreenOffScheduleCost = RemoteConfigLong(name = "ScreenOffScheduleCost", defaultValue = 1)
    val BatteryLevelScheduleCost = RemoteConfigLong(name = "BatteryLevelScheduleCost", defaultValue = 1)
    val BatteryStatusNotificationCost = RemoteConfigLong(name = "BatteryStatusNotificationCost", defaultValue = 1)

    @JvmField val InitialCredits = RemoteConfigLong(name = "InitialCredits", defaultValue = 5)
    val RewardedVideoCreditsPerWatch = RemoteConfigLong(name = "RewardedVideoCreditsPerWatch", defaultValue = 2)


    val SingletonBannerEnabled = RemoteConfigBoolean(name = "SingletonBannerEnabled", defaultValue = true)
    @JvmField val TopHomeBannerEnabled = RemoteConfigBoolean(name = "TopHomeBannerEnabled", defaultValue = true)
    @JvmField val TopProfileBannerEnabled = RemoteConfigBoolean(name = "TopProfileBannerEnabled", defaultValue = false)
    @JvmField val ProfileBannerAdEnabled = RemoteConfigBoolean(name = "ProfileBannerAdEnabled", defaultValue = true)
    val AdaptiveBannerEnabled = RemoteConfigBoolean(name = "AdaptiveBannerEnabled", defaultValue = true)



    val MinutesBeforeInterstitialAds = RemoteConfigLong(name = "MinutesBeforeInterstitialAds", defaultValue = 1)



    /**
     * Both 0L and the plain 1 above yield Long defaults, because the constructor parameter is a
     * Long.
     */
    val MinutesBeforeBannerAds = RemoteConfigLong(name = "MinutesBeforeBannerAds", defaultValue = 0L)





    /**
     * The remote key is SubscriptionSku_1_83, not the property name, and createDefaults and the
     * getters use only this string.
     */
    val SubscriptionSku = RemoteConfigString("SubscriptionSku_1_83", defaultValue = "premium_yearly")




    /**
     * These keys pass positional arguments, name first and then the default, matching the named
     * form used above.
     */
    val HoursBeforeReviewPrompt = RemoteConfigLong("HoursBeforeReviewPrompt", 24)


    @JvmField val ApplyProfileReviewPromptEnabled = RemoteConfigBoolean("ApplyProfileReviewPromptEnabled", false)


    val LegacyStoreEnabled = RemoteConfigBoolean("LegacyStoreEnabled", false)


    val AnrLogEnabled = RemoteConfigBoolean("AnrLogEnabled", true)



    val AppOpenAdLifetimeMinutes = RemoteConfigLong("AppOpenAdLifetimeMinutes", 30)

    val InterstitialAdLifetimeMinutes = RemoteConfigLong("InterstitialAdLifetimeMinutes", 30)



    val AppOpenAdEnabled = RemoteConfigBoolean("AppOpenAdEnabled", false)

    val OnboardingEnabled = RemoteConfigBoolean("OnboardingEnabled", true)

    val SplashAdEnabledDuringOnboarding = RemoteConfigBoolean("SplashAdEnabledDuringOnboarding", false)




    val SecondsBetweenStandardLaunchInterstitialAds = RemoteConfigLong("SecondsBetweenStandardLaunchInterstitialAds", 30)

    val SecondsBetweenAppOpenInterstitialAds = RemoteConfigLong("SecondsBetweenAppOpenInterstitialAds", 30)

    val SecondsBetweenOpenProfileInterstitialAds = RemoteConfigLong("SecondsBetweenOpenProfileInterstitialAds", 30)

    val SecondsBetweenCloseProfileInterstitialAds = RemoteConfigLong("SecondsBetweenCloseProfileInterstitialAds", 30)





    @JvmStatic
    fun getAll(): List<RemoteConfigType<*>> {
        // Each property's backing field is read from the object. mapNotNull drops properties that
        // have no backing field or hold null, and the cast assumes every remaining field holds a
        // RemoteConfigType.
        return RemoteConfigKeys::class.memberProperties
                .mapNotNull { property ->

                    property.javaField?.let { field ->
                            field.get(RemoteConfigKeys) as RemoteConfigType<*>?
                    }

                }
    }

    private fun createNativeAdUnit(name: String, defaultValue: String): RemoteConfigString {
        // The default is swapped only when test ads are on and the AdUnit check on the given
        // default passes; otherwise the given default is kept.
        val actualDefault = if (isTestAdsEnabled() && AdUnit(defaultValue).isValid()) {
            "<TEST_NATIVE_AD_UNIT_ID>"
        } else {
            defaultValue
        }

        return RemoteConfigString(name, actualDefault)
    }

    private fun createRewardedAdUnit(name: String, defaultValue : String): RemoteConfigString {

        val actualDefault = if (isTestAdsEnabled() && AdUnit(defaultValue).isValid()) {
            "<TEST_REWARDED_AD_UNIT_ID>"
        } else {
            defaultValue
        }

        return RemoteConfigString(name, actualDefault)
    }

    private fun createInterstitialAdUnit(name: String, defaultValue : String): RemoteConfigString {

        val actualDefault = if (isTestAdsEnabled() && AdUnit(defaultValue).isValid()) {
            "ca-app-pub-3940256099942544/1033173712"
        } else {
            defaultValue
        }

        return RemoteConfigString(name, actualDefault)
    }

    private fun createBannerAdUnit(name: String, defaultValue : String): RemoteConfigString {
        // Unlike the other factories, this one does not consult AdUnit, so any default is replaced
        // whenever test ads are on.
        val actualDefault = if (isTestAdsEnabled()) {
            "ca-app-pub-3940256099942544/6300978111"
        } else {
            defaultValue
        }

        return RemoteConfigString(name, actualDefault)
    }



    /**
     * This returns a constant false, so each factory above returns the default it was given and
     * skips its test branch.
     */
    private fun isTestAdsEnabled(): Boolean {
        return false
    }

}
