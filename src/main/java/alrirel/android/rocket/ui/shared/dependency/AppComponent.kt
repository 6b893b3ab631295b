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

/**
 * Application-wide Dagger component built from AppModule; the Singleton scope lets scoped bindings
 * be shared by every caller of this component.
 */
@Component(modules = [AppModule::class])
@Singleton
interface AppComponent {
    /**
     * Kotlin code reads these getters as properties, so getAdMobManager is used as
     * appComponent.adMobManager.
     */
    fun getBatteryStatusNotification() : BatteryStatusNotification

    fun getAnalytics() : Analytics

    fun getBatteryChangeTracker(): BatteryChangeTracker

    fun getAdMobManager(): AdMobManager

    fun getFeedbackManagerHistory(): FeedbackManagerHistory

    fun getPersonalizedAdsConsent(): PersonalizedAdsConsent

    fun getScreenLockTracker(): ScreenLockTracker

    /**
     * Declared to return Void, unlike the other members, which all return a dependency.
     */
    fun init() : Void

    fun getGdpr(): Gdpr

    fun getStorePresenter() : StorePresenter

    fun getPurchasePresenter() : PurchasePresenter

    fun getAppMetrics() : AppMetrics

    fun getAppStoreService(): AppStoreService

    /**
     * Supplies the activity count and current activity that BannerAdLayout uses to decide whether
     * an activity is the last one.
     */
    fun getCurrentActivityMonitor(): CurrentActivityMonitor

    fun getInterstitials(): Interstitials

    /**
     * Source of license state and banner enablement; banners subscribe to its license change
     * events.
     */
    fun getMonetizationService(): MonetizationService

    fun getNativeAds(): AdMobNativeAds

    fun getInternetConnectionMonitor(): InternetConnectionMonitor

    fun getBackgroundThreadQueue(): BackgroundThreadQueue

    fun getBackgroundNotification(): BackgroundNotification

    fun getRemoteConfig() : RemoteConfig

    fun getOnboardingStatus(): OnboardingStatus
}
