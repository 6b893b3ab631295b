/*
 * Declares the Dagger component that builds app-wide services from AppModule and exposes each as a
 * read-only provision property. Code reaches it through the application context's appComponent, as
 * BannerAdLayout and the top-level appComponent value do, and reads services such as
 * monetizationService and adMobManager from it.
 */
package alrirel.android.rocket.ui.shared.dependency

import dagger.Component

import javax.inject.Singleton

import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.rocket.analytics.AppMetrics
import alrirel.android.rocket.appstore.AppStoreService
import alrirel.android.rocket.backgroundservice.BackgroundNotification
import alrirel.android.rocket.battery.BatteryChangeTracker
import alrirel.android.rocket.batterystatus.BatteryStatusNotification
import alrirel.android.rocket.feedback.FeedbackManagerHistory
import alrirel.android.rocket.monetization.AdMobManager
import alrirel.android.rocket.monetization.AdMobNativeAds
import alrirel.android.rocket.monetization.Interstitials
import alrirel.android.rocket.monetization.MonetizationService
import alrirel.android.rocket.monetization.PurchasePresenter
import alrirel.android.rocket.monetization.StorePresenter
import alrirel.android.rocket.privacy.Gdpr
import alrirel.android.rocket.privacy.PersonalizedAdsConsent
import alrirel.android.rocket.profile.scheduler.ScreenLockTracker
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.ui.launch.OnboardingStatus
import alrirel.android.rocket.ui.main.InternetConnectionMonitor
import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadQueue

@Component(modules = [AppModule::class])
@Singleton
interface AppComponent {
    /**
     * Declared as properties, so Kotlin reads appComponent.adMobManager and Java calls
     * getAdMobManager().
     */
    val batteryStatusNotification: BatteryStatusNotification

    val analytics: Analytics

    val batteryChangeTracker: BatteryChangeTracker

    /**
     * BannerAdLayout reads its request builder and its singleton and adaptive-banner flags from
     * this.
     */
    val adMobManager: AdMobManager

    val feedbackManagerHistory: FeedbackManagerHistory

    val personalizedAdsConsent: PersonalizedAdsConsent

    val screenLockTracker: ScreenLockTracker

    /**
     * Declared to return Void?, unlike the other members, which all return a dependency; the value
     * is always null.
     */
    fun init(): Void?

    val gdpr: Gdpr

    val storePresenter: StorePresenter

    val purchasePresenter: PurchasePresenter

    val appMetrics: AppMetrics

    val appStoreService: AppStoreService

    /**
     * BannerAdLayout compares its activity count and current activity to decide isLastActivity.
     */
    val currentActivityMonitor: CurrentActivityMonitor

    val interstitials: Interstitials

    /**
     * BannerAdLayout adds and removes license listeners here and reads isBannerAdEnabled.
     */
    val monetizationService: MonetizationService

    val nativeAds: AdMobNativeAds

    val internetConnectionMonitor: InternetConnectionMonitor

    val backgroundThreadQueue: BackgroundThreadQueue

    val backgroundNotification: BackgroundNotification

    val remoteConfig: RemoteConfig

    val onboardingStatus: OnboardingStatus
}
