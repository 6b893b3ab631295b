/*
 * Wires the app's services into a Dagger graph, and every provider builds on the application
 * object captured when the module is constructed. Creating the module sets process-wide resource
 * and permission hooks and clears scheduled jobs before Dagger calls any provider. Providers
 * marked Singleton give one shared instance per component, while the unscoped ones build a fresh
 * object on every injection, so the monetization chain of remote config, credit store, AdMob
 * manager, rewarded video, interstitials and native ads mixes shared and per-use objects. The init
 * provider runs startup side effects in a fixed order and returns null, so it is injected only to
 * trigger those effects.
 */
package alrirel.android.rocket.ui.shared.dependency

import android.content.Context
import com.evernote.android.job.JobManager
import com.github.anrwatchdog.ANRWatchDog
import com.google.ads.consent.ConsentInformation
import com.google.android.gms.ads.nativead.NativeAd
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.libs.service.analytics.FlurryAnalytics
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.analytics.AnalyticsEvents
import alrirel.android.rocket.analytics.AndroidAppMetrics
import alrirel.android.rocket.analytics.AppAnalytics
import alrirel.android.rocket.analytics.AppMetrics
import alrirel.android.rocket.analytics.FacebookAnalytics
import alrirel.android.rocket.analytics.FirebaseAnalytics
import alrirel.android.rocket.appstore.AppStoreService
import alrirel.android.rocket.backgroundservice.BackgroundNotification
import alrirel.android.rocket.battery.Battery
import alrirel.android.rocket.battery.BatteryChangeTracker
import alrirel.android.rocket.batterystatus.BatteryRemainingTimeDisplayMapper
import alrirel.android.rocket.batterystatus.BatteryStatusNotification
import alrirel.android.rocket.batterystatus.BatteryStatusNotificationRepository
import alrirel.android.rocket.errorreporting.ErrorReporterFactory
import alrirel.android.rocket.feedback.FeedbackManagerHistory
import alrirel.android.rocket.monetization.AdMobManager
import alrirel.android.rocket.monetization.AdMobMediation
import alrirel.android.rocket.monetization.AdMobNativeAds
import alrirel.android.rocket.monetization.CreditStore
import alrirel.android.rocket.monetization.InterstitialAttempts
import alrirel.android.rocket.monetization.Interstitials
import alrirel.android.rocket.monetization.MonetizationService
import alrirel.android.rocket.monetization.NativeAds
import alrirel.android.rocket.monetization.PreferenceCreditStore
import alrirel.android.rocket.monetization.PurchasePresenter
import alrirel.android.rocket.monetization.RewardedVideo
import alrirel.android.rocket.monetization.StandardRewardedVideo
import alrirel.android.rocket.monetization.StorePresenter
import alrirel.android.rocket.monetization.TimeBetweenInterstitialAds
import alrirel.android.rocket.privacy.Gdpr
import alrirel.android.rocket.privacy.PersonalizedAdsConsent
import alrirel.android.rocket.privacy.PersonalizedAdsConsentStorage
import alrirel.android.rocket.profile.repository.ProfileRepository
import alrirel.android.rocket.profile.scheduler.ProfileScheduler
import alrirel.android.rocket.profile.scheduler.ScreenLockTracker
import alrirel.android.rocket.remoteconfig.FirebaseRemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys
import alrirel.android.rocket.shared.Throttler
import alrirel.android.rocket.shared.resource.AndroidResourceProvider
import alrirel.android.rocket.shared.resource.Resources
import alrirel.android.rocket.ui.launch.OnboardingStatus
import alrirel.android.rocket.ui.main.InternetConnectionMonitor
import alrirel.android.rocket.ui.shared.permission.AndroidPermissionManager
import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor
import alrirel.android.rocket.ui.shared.permission.Permissions
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadQueue
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool
import alrirel.android.rocket.ui.shared.threading.SingleThreadPool
import alrirel.android.rocket.ui.shared.threading.UiThreadQueue
import timber.log.Timber

@Module
class AppModule(private val app: RocketApplication) {

    /**
     * Runs once per AppModule instance, before any provider, so the static Resources.provider and
     * Permissions.manager are set before graph objects read them. cancelAll clears every job
     * JobManager has scheduled, each time a module is created.
     */
    init {
        Resources.provider = AndroidResourceProvider(app)
        Permissions.manager = AndroidPermissionManager(app)
        JobManager.create(app).cancelAll()
    }

    @Provides
    @Singleton
    fun backgroundNotification(backgroundThreadPool: CachedBackgroundThreadPool): BackgroundNotification {
        return BackgroundNotification(app, backgroundThreadPool)
    }

    /**
     * Unscoped, so each injection site gets its own FirebaseRemoteConfig. For example,
     * MonetizationService, PreferenceCreditStore and each AdMobManager receive separate instances.
     */
    @Provides
    fun remoteConfig(backgroundThreadQueue: BackgroundThreadQueue): RemoteConfig {
        return FirebaseRemoteConfig(app, backgroundThreadQueue)
    }

    @Singleton
    @Provides
    fun monetizationService(
        remoteConfig: RemoteConfig,
        creditStore: CreditStore,
        appMetrics: AppMetrics
    ): MonetizationService {
        return MonetizationService(remoteConfig, creditStore, appMetrics)
    }

    @Singleton
    @Provides
    fun rewardedVideo(
        remoteConfig: RemoteConfig,
        adMobManager: AdMobManager,
        monetizationService: MonetizationService,
        currentActivityMonitor: CurrentActivityMonitor
    ): RewardedVideo {
        return StandardRewardedVideo(app, adMobManager, monetizationService, currentActivityMonitor, remoteConfig)
    }

    @Singleton
    @Provides
    fun interstitials(
        remoteConfig: RemoteConfig,
        adMobManager: AdMobManager,
        monetizationService: MonetizationService,
        interstitialAttempts: InterstitialAttempts,
        currentActivityMonitor: CurrentActivityMonitor,
        analytics: Analytics
    ): Interstitials {
        return Interstitials(
            app,
            remoteConfig,
            adMobManager,
            monetizationService,
            interstitialAttempts,
            currentActivityMonitor,
            analytics
        )
    }

    /**
     * Binds the generic NativeAds<NativeAd> type to the singleton AdMobNativeAds below, so both
     * types resolve to the same object.
     */
    @Singleton
    @Provides
    fun nativeAds(nativeAds: AdMobNativeAds): NativeAds<NativeAd> {
        return nativeAds
    }


    @Singleton
    @Provides
    fun adMobNativeAds(
        remoteConfig: RemoteConfig,
        adMobManager: AdMobManager,
        monetizationService: MonetizationService
    ): AdMobNativeAds {
        // The ad unit is passed as a lambda, so remoteConfig is queried each time AdMobNativeAds
        // invokes it rather than once while the graph is built.
        return AdMobNativeAds(app, adMobManager, monetizationService) {
            remoteConfig.getValue(RemoteConfigKeys.ProfileNativeAdUnit)
        }
    }

    /**
     * Unscoped, so every injection builds a new StorePresenter and a new PurchasePresenter, while
     * the MonetizationService and RewardedVideo they receive are shared singletons.
     */
    @Provides
    fun storePresenter(
        uiThreadQueue: UiThreadQueue,
        rewardedVideo: RewardedVideo,
        monetizationService: MonetizationService,
        analytics: Analytics,
        appMetrics: AppMetrics,
        remoteConfig: RemoteConfig,
        purchasePresenter: PurchasePresenter
    ): StorePresenter {
        return StorePresenter(
            uiThreadQueue,
            monetizationService,
            rewardedVideo,
            analytics,
            appMetrics,
            remoteConfig,
            purchasePresenter
        )
    }

    @Provides
    fun purchasePresenter(
        analytics: Analytics,
        appMetrics: AppMetrics,
        remoteConfig: RemoteConfig,
        monetizationService: MonetizationService
    ): PurchasePresenter {
        return PurchasePresenter(
            analytics,
            appMetrics,
            remoteConfig,
            monetizationService
        )
    }

    @Provides
    fun uiThreadQueue(): UiThreadQueue {
        return UiThreadQueue()
    }

    @Provides
    fun internetConnectionMonitor(): InternetConnectionMonitor {
        return InternetConnectionMonitor(app)
    }

    /**
     * Singleton scope means the lifecycle callbacks are registered with the application once. An
     * unscoped provider would register another monitor on every injection.
     */
    @Singleton
    @Provides
    fun currentActivityMonitor(): CurrentActivityMonitor {
        return CurrentActivityMonitor().apply {
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    @Singleton
    @Provides
    fun creditStore(
        appMetrics: AppMetrics,
        remoteConfig: RemoteConfig
    ): CreditStore {
        // The preferences file is found by this name, so changing the string starts from an empty
        // store and leaves values saved under the old name unread.
        val name = "alrirel.android.rocket.monetization.creditstore"
        val prefs = app.getSharedPreferences(name, Context.MODE_PRIVATE)
        return PreferenceCreditStore(prefs, appMetrics, remoteConfig)
    }

    @Provides
    fun backgroundThreadQueue(): BackgroundThreadQueue {
        return BackgroundThreadQueue()
    }

    @Provides
    fun appMetrics(): AppMetrics {
        return AndroidAppMetrics(app)
    }


    @Provides
    fun gdpr(): Gdpr {
        val consent = ConsentInformation.getInstance(app)
        return Gdpr(app, consent)
    }

    /**
     * Unscoped, so each caller gets a new AdMobManager. StandardRewardedVideo, Interstitials and
     * AdMobNativeAds each hold their own, built once because those three are singletons.
     */
    @Provides
    fun adMobManager(
        gdpr: Gdpr,
        consent: PersonalizedAdsConsent,
        remoteConfig: RemoteConfig,
        mediation: AdMobMediation,
        appMetrics: AppMetrics,
        monetizationService: MonetizationService
    ): AdMobManager {
        return AdMobManager(
            consent,
            gdpr,
            remoteConfig,
            mediation
        )
    }

    @Provides
    fun provideAdMobMediation(consent: PersonalizedAdsConsent): AdMobMediation {
        return AdMobMediation(
            app,
            consent,
            ErrorReporterFactory.instance.value
        )
    }

    /**
     * Unscoped, but within this module only the singleton PersonalizedAdsConsent consumes it, so
     * one storage object stays alive behind that consent.
     */
    @Provides
    fun providePersonalizedAdsConsentStorage(): PersonalizedAdsConsentStorage {
        val name = "alrirel.android.rocket.personalized_ads_consent.v1"
        val prefs = app.getSharedPreferences(name, Context.MODE_PRIVATE)
        return PersonalizedAdsConsentStorage(prefs)
    }

    @Singleton
    @Provides
    fun personalizedAdsConsent(
        gdpr: Gdpr,
        personalizedAdsConsentStorage: PersonalizedAdsConsentStorage
    ): PersonalizedAdsConsent {
        return PersonalizedAdsConsent(gdpr, personalizedAdsConsentStorage)
    }

    /**
     * TimeUnit.MINUTES.toMillis(1) gives the Throttler a window of 60,000 ms.
     */
    @Singleton
    @Provides
    fun batteryChangeTracker(backgroundThreadPool: SingleThreadPool): BatteryChangeTracker {
        return BatteryChangeTracker(
            app,
            backgroundThreadPool,
            Throttler(TimeUnit.MINUTES.toMillis(1))
        )
    }

    /**
     * Unscoped, so BatteryChangeTracker and ScreenLockTracker each receive their own
     * SingleThreadPool rather than sharing one.
     */
    @Provides
    fun singleThreadPool(): SingleThreadPool {
        return SingleThreadPool()
    }

    @Singleton
    @Provides
    fun screenLockTracker(backgroundThreadPool: SingleThreadPool): ScreenLockTracker {
        return ScreenLockTracker(
            app,
            backgroundThreadPool
        )
    }

    /**
     * Returning Void? lets the graph expose startup as a dependency: resolving it runs the steps
     * below. Because it is unscoped, every injection of Void? reruns them all. Parameters the body
     * never touches, such as rewardedVideo and nativeAds, are still built by Dagger, so requesting
     * this also creates those singletons.
     */
    @Provides
    fun init(
        backgroundNotification: BackgroundNotification,
        remoteConfig: RemoteConfig,
        gdpr: Gdpr,
        backgroundThreadPool: CachedBackgroundThreadPool,
        batteryChangeTracker: BatteryChangeTracker,
        screenLockTracker: ScreenLockTracker,
        analytics: Analytics,
        batteryStatusNotification: BatteryStatusNotification,
        rewardedVideo: RewardedVideo,
        nativeAds: AdMobNativeAds
    ): Void? {
        // ANR tracking runs before load is called, so it reads AnrLogEnabled from whatever values
        // the config holds at that moment.
        trackAnrs(remoteConfig)
        enableTimberLogging()
        gdpr.init()
        // logStartupAnalytics is handed to load as a callback rather than called here, so the
        // install event and user property are sent when load invokes it.
        remoteConfig.load(Runnable { logStartupAnalytics(analytics) })
        backgroundNotification.show()
        batteryChangeTracker.start()
        screenLockTracker.start()
        ErrorReporterFactory.instance
        ProfileScheduler.getInstance().scheduleAll()
        batteryStatusNotification.reloadNotification()
        return null
    }

    private fun trackAnrs(remoteConfig: RemoteConfig) {
        val value = remoteConfig.getValue(RemoteConfigKeys.AnrLogEnabled)
        if (value) {
            // setReportMainThreadOnly limits reported traces to the main thread. The listener
            // replaces ANRWatchDog's default of throwing the error, logging it through Timber and
            // the error reporter instead.
            ANRWatchDog()
                .setReportMainThreadOnly()
                .setANRListener { error ->
                    Timber.e(error)
                    ErrorReporterFactory.instance.value.log(error)
                }
                .start()
        }

    }

    private fun logStartupAnalytics(analytics: Analytics) {
        // The newInstall event is sent only for new users, but the IsNewUser property is set on
        // every call, as the string "true" or "false".
        if (app.isNewUser()) {
            val event = AnalyticsEvents.newInstall()
            analytics.trackEvent(event)
        }

        analytics.setUserProperty("IsNewUser", app.isNewUser().toString())
    }

    private fun enableTimberLogging() {
        // Plants a new DebugTree on each call. If init runs twice, two trees are planted and every
        // Timber message prints twice.
        Timber.plant(Timber.DebugTree())
    }

    @Provides
    @Singleton
    fun analytics(): Analytics {
        // AppAnalytics receives the three backends in this order. Singleton scope means each
        // backend is constructed only once per component.
        val analytics = listOf<Analytics>(
            FlurryAnalytics(app, "FLURRY_API_KEY"),
            FirebaseAnalytics(app),
            FacebookAnalytics(app)
        )

        return AppAnalytics(analytics)
    }

    @Provides
    @Singleton
    fun cachedBackgroundThreadPool(): CachedBackgroundThreadPool {
        return CachedBackgroundThreadPool()
    }

    /**
     * Unscoped, so each injection wraps a new FeedbackManagerHistory around the same named
     * preferences file, which Android returns as one shared SharedPreferences instance within a
     * process.
     */
    @Provides
    fun feedbackManagerHistory(): FeedbackManagerHistory {
        val storeName = "alrirel.android.rocket.feedbackmanagerhistory.v1"
        val sharedPreferences = app.getSharedPreferences(storeName, Context.MODE_PRIVATE)

        return FeedbackManagerHistory(sharedPreferences)
    }

    @Provides
    fun appStoreService(): AppStoreService {
        return AppStoreService()
    }

    @Singleton
    @Provides
    fun batteryStatusNotification(
        analytics: Analytics,
        backgroundThreadPool: CachedBackgroundThreadPool
    ): BatteryStatusNotification {
        // Mixes shared instances from getInstance with a BatteryRemainingTimeDisplayMapper created
        // here. Because the provider is a singleton, that mapper is built once.
        return BatteryStatusNotification(
            Battery.getInstance(),
            BatteryRemainingTimeDisplayMapper(),
            ProfileRepository.getInstance(),
            BatteryStatusNotificationRepository.getInstance(),
            analytics,
            backgroundThreadPool
        )
    }

    @Singleton
    @Provides
    fun onboardingStatus(): OnboardingStatus {
        // Renaming this store makes previously saved onboarding values unreachable, just as for
        // the other preference names in this module.
        val storeName = "alrirel.android.rocket.onboardingstatus.v1"
        val sharedPreferences = app.getSharedPreferences(storeName, Context.MODE_PRIVATE)

        return OnboardingStatus(sharedPreferences)
    }


    @Singleton
    @Provides
    fun timeBetweenInterstitialAds(): TimeBetweenInterstitialAds {
        return TimeBetweenInterstitialAds()
    }

    /**
     * Binds InterstitialAttempts to the singleton TimeBetweenInterstitialAds, so Interstitials and
     * any direct consumer of TimeBetweenInterstitialAds share one object.
     */
    @Singleton
    @Provides
    fun interstitialAttempts(timeBetweenInterstitialAds: TimeBetweenInterstitialAds): InterstitialAttempts {
        return timeBetweenInterstitialAds
    }

}
