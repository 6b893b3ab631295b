/*
 * Builds and holds the application's object graph from one AppModule. initialize creates a Dagger
 * factory for each dependency, each factory holding the module and the providers it needs. The
 * AppComponent getters either read those providers or call the factories' static methods directly.
 * Providers wrapped in DoubleCheck.provider call their module method on the first get and return
 * that cached object for the life of this component, so every getter and dependent shares it; the
 * unwrapped ones call the module again on every request. Instances come only from Builder, and
 * init() passes a set of the cached objects to AppModule.init.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.analytics.AppMetrics;
import alrirel.android.rocket.appstore.AppStoreService;
import alrirel.android.rocket.backgroundservice.BackgroundNotification;
import alrirel.android.rocket.battery.BatteryChangeTracker;
import alrirel.android.rocket.batterystatus.BatteryStatusNotification;
import alrirel.android.rocket.feedback.FeedbackManagerHistory;
import alrirel.android.rocket.monetization.AdMobManager;
import alrirel.android.rocket.monetization.AdMobMediation;
import alrirel.android.rocket.monetization.AdMobNativeAds;
import alrirel.android.rocket.monetization.CreditStore;
import alrirel.android.rocket.monetization.InterstitialAttempts;
import alrirel.android.rocket.monetization.Interstitials;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.monetization.PurchasePresenter;
import alrirel.android.rocket.monetization.RewardedVideo;
import alrirel.android.rocket.monetization.StorePresenter;
import alrirel.android.rocket.monetization.TimeBetweenInterstitialAds;
import alrirel.android.rocket.privacy.Gdpr;
import alrirel.android.rocket.privacy.PersonalizedAdsConsent;
import alrirel.android.rocket.privacy.PersonalizedAdsConsentStorage;
import alrirel.android.rocket.profile.scheduler.ScreenLockTracker;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.ui.launch.OnboardingStatus;
import alrirel.android.rocket.ui.main.InternetConnectionMonitor;
import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor;
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadQueue;
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool;
import alrirel.android.rocket.ui.shared.threading.SingleThreadPool;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept for the getters that bypass provider fields, such as getGdpr or getRemoteConfig, which
   * call static factory methods with it directly.
   */
  private final AppModule appModule;

  /**
   * Every provider field is assigned exactly once, inside initialize; being set outside the
   * constructor body is why none of them can be final.
   */
  private Provider<Analytics> analyticsProvider;

  private Provider<RemoteConfig> remoteConfigProvider;

  /**
   * Not wrapped in DoubleCheck, so each get on it, including those made while building a
   * RemoteConfig, calls the module's backgroundThreadQueue again.
   */
  private Provider<BackgroundThreadQueue> backgroundThreadQueueProvider;

  private Provider<Gdpr> gdprProvider;

  private Provider<PersonalizedAdsConsentStorage> providePersonalizedAdsConsentStorageProvider;

  /**
   * Unscoped: each get asks the module for mediation again, though always with the one cached
   * PersonalizedAdsConsent.
   */
  private Provider<AdMobMediation> provideAdMobMediationProvider;

  private Provider<PersonalizedAdsConsent> personalizedAdsConsentProvider;

  private Provider<MonetizationService> monetizationServiceProvider;

  private Provider<AppMetrics> appMetricsProvider;

  private Provider<AdMobManager> adMobManagerProvider;

  private Provider<CreditStore> creditStoreProvider;

  /**
   * Unscoped, so each get on it calls the module's singleThreadPool again; batteryChangeTracker
   * and screenLockTracker both receive this provider, so this class does not hand them one cached
   * pool.
   */
  private Provider<SingleThreadPool> singleThreadPoolProvider;

  private Provider<BatteryChangeTracker> batteryChangeTrackerProvider;

  private Provider<RewardedVideo> rewardedVideoProvider;

  private Provider<CurrentActivityMonitor> currentActivityMonitorProvider;

  private Provider<TimeBetweenInterstitialAds> timeBetweenInterstitialAdsProvider;

  private Provider<InterstitialAttempts> interstitialAttemptsProvider;

  private Provider<Interstitials> interstitialsProvider;

  private Provider<AdMobNativeAds> adMobNativeAdsProvider;

  private Provider<CachedBackgroundThreadPool> cachedBackgroundThreadPoolProvider;

  private Provider<BackgroundNotification> backgroundNotificationProvider;

  private Provider<ScreenLockTracker> screenLockTrackerProvider;

  private Provider<BatteryStatusNotification> batteryStatusNotificationProvider;

  private Provider<OnboardingStatus> onboardingStatusProvider;

  /**
   * Private, so components come only from Builder.build with a non-null module; each component
   * runs initialize once and owns its own caches, so two components built from the same module
   * share no cached objects.
   */
  private DaggerAppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds mediation from the cached consent without going through provideAdMobMediationProvider;
   * getAdMobManager uses it, so each of its calls makes a fresh module call here.
   */
  private AdMobMediation getAdMobMediation() {
    return AppModule_ProvideAdMobMediationFactory.provideAdMobMediation(
      appModule, personalizedAdsConsentProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // DoubleCheck makes the module's analytics method run once per component, on the first
    // successful get, with later gets returning that same object; its locking keeps concurrent
    // first gets from creating two.
    this.analyticsProvider = DoubleCheck.provider(AppModule_AnalyticsFactory.create(appModuleParam));
    // Statement order matters: each create call stores the provider references it is given, so a
    // provider must be assigned before any line that passes it on; passing a field still null here
    // would store null and fail only at the first get. That is why backgroundThreadQueueProvider
    // is set before remoteConfigProvider despite the field order.
    this.backgroundThreadQueueProvider = AppModule_BackgroundThreadQueueFactory.create(appModuleParam);
    this.remoteConfigProvider =
        AppModule_RemoteConfigFactory.create(appModuleParam, backgroundThreadQueueProvider);
    this.appMetricsProvider = AppModule_AppMetricsFactory.create(appModuleParam);
    this.creditStoreProvider =
        DoubleCheck.provider(
            AppModule_CreditStoreFactory.create(appModuleParam, appMetricsProvider, remoteConfigProvider));
    // MonetizationService is built once and receives the cached CreditStore; remoteConfigProvider
    // and appMetricsProvider are unscoped, so the CreditStore build and this build can each cause
    // their own module calls for RemoteConfig and AppMetrics.
    this.monetizationServiceProvider =
        DoubleCheck.provider(
            AppModule_MonetizationServiceFactory.create(
                appModuleParam, remoteConfigProvider, creditStoreProvider, appMetricsProvider));
    this.currentActivityMonitorProvider =
        DoubleCheck.provider(AppModule_CurrentActivityMonitorFactory.create(appModuleParam));
    this.gdprProvider = AppModule_GdprFactory.create(appModuleParam);
    this.providePersonalizedAdsConsentStorageProvider =
        AppModule_ProvidePersonalizedAdsConsentStorageFactory.create(appModuleParam);
    // Consent is cached; its Gdpr and storage come from unscoped providers, consulted only during
    // that single build.
    this.personalizedAdsConsentProvider =
        DoubleCheck.provider(
            AppModule_PersonalizedAdsConsentFactory.create(
                appModuleParam, gdprProvider, providePersonalizedAdsConsentStorageProvider));
    this.provideAdMobMediationProvider =
        AppModule_ProvideAdMobMediationFactory.create(
            appModuleParam, personalizedAdsConsentProvider);
    // Not wrapped in DoubleCheck, unlike the rewarded video, interstitials and native ads
    // providers that receive it, so every get on it triggers a new module adMobManager call.
    this.adMobManagerProvider =
        AppModule_AdMobManagerFactory.create(
            appModuleParam,
            gdprProvider,
            personalizedAdsConsentProvider,
            remoteConfigProvider,
            provideAdMobMediationProvider,
            appMetricsProvider,
            monetizationServiceProvider);
    this.rewardedVideoProvider =
        DoubleCheck.provider(
            AppModule_RewardedVideoFactory.create(
                appModuleParam,
                remoteConfigProvider,
                adMobManagerProvider,
                monetizationServiceProvider,
                currentActivityMonitorProvider));
    this.singleThreadPoolProvider = AppModule_SingleThreadPoolFactory.create(appModuleParam);
    this.batteryChangeTrackerProvider =
        DoubleCheck.provider(
            AppModule_BatteryChangeTrackerFactory.create(appModuleParam, singleThreadPoolProvider));
    // Both cached, so InterstitialAttempts and anything reading TimeBetweenInterstitialAds through
    // this provider see one instance.
    this.timeBetweenInterstitialAdsProvider =
        DoubleCheck.provider(
            AppModule_TimeBetweenInterstitialAdsFactory.create(appModuleParam));
    this.interstitialAttemptsProvider =
        DoubleCheck.provider(
            AppModule_InterstitialAttemptsFactory.create(
                appModuleParam, timeBetweenInterstitialAdsProvider));
    // Nothing is resolved here; the listed providers are asked only on the first get of
    // interstitialsProvider, and the Analytics passed in is the component's single cached one.
    this.interstitialsProvider =
        DoubleCheck.provider(
            AppModule_InterstitialsFactory.create(
                appModuleParam,
                remoteConfigProvider,
                adMobManagerProvider,
                monetizationServiceProvider,
                interstitialAttemptsProvider,
                currentActivityMonitorProvider,
                analyticsProvider));
    this.adMobNativeAdsProvider =
        DoubleCheck.provider(
            AppModule_AdMobNativeAdsFactory.create(
                appModuleParam,
                remoteConfigProvider,
                adMobManagerProvider,
                monetizationServiceProvider));
    this.cachedBackgroundThreadPoolProvider =
        DoubleCheck.provider(AppModule_CachedBackgroundThreadPoolFactory.create(appModuleParam));
    // Background and battery status notifications share one cached background pool, because
    // that pool provider is itself wrapped in DoubleCheck.
    this.backgroundNotificationProvider =
        DoubleCheck.provider(
            AppModule_BackgroundNotificationFactory.create(
                appModuleParam, cachedBackgroundThreadPoolProvider));
    this.screenLockTrackerProvider =
        DoubleCheck.provider(
            AppModule_ScreenLockTrackerFactory.create(appModuleParam, singleThreadPoolProvider));
    this.batteryStatusNotificationProvider =
        DoubleCheck.provider(
            AppModule_BatteryStatusNotificationFactory.create(
                appModuleParam, analyticsProvider, cachedBackgroundThreadPoolProvider));
    // Cached, with no dependencies beyond the module.
    this.onboardingStatusProvider =
        DoubleCheck.provider(AppModule_OnboardingStatusFactory.create(appModuleParam));
  }

  @Override
  public PurchasePresenter getPurchasePresenter() {
    // No caching: each call makes the module build a new PurchasePresenter with fresh AppMetrics
    // and RemoteConfig, but with the shared Analytics and MonetizationService.
    return AppModule_PurchasePresenterFactory.purchasePresenter(
        appModule, analyticsProvider.get(), AppModule_AppMetricsFactory.appMetrics(appModule), getRemoteConfig(), monetizationServiceProvider.get());
  }

  @Override
  public CurrentActivityMonitor getCurrentActivityMonitor() {
    return currentActivityMonitorProvider.get();
  }

  @Override
  public StorePresenter getStorePresenter() {
    // Each call builds a new StorePresenter, plus a new PurchasePresenter through
    // getPurchasePresenter and a UiThreadQueue from a fresh module call; rewarded video,
    // monetization and analytics are the cached objects. The first rewardedVideoProvider.get may
    // itself build AdMobManager, CreditStore and MonetizationService.
    return AppModule_StorePresenterFactory.storePresenter(
        appModule,
        AppModule_UiThreadQueueFactory.uiThreadQueue(appModule),
        rewardedVideoProvider.get(),
        monetizationServiceProvider.get(),
        analyticsProvider.get(),
        AppModule_AppMetricsFactory.appMetrics(appModule),
        getRemoteConfig(),
        getPurchasePresenter());
  }

  @Override
  public BatteryChangeTracker getBatteryChangeTracker() {
    return batteryChangeTrackerProvider.get();
  }

  @Override
  public AdMobManager getAdMobManager() {
    // Same wiring as adMobManagerProvider but inline, so every call makes a separate module
    // adMobManager call with the cached consent and MonetizationService.
    return AppModule_AdMobManagerFactory.adMobManager(
        appModule,
        AppModule_GdprFactory.gdpr(appModule),
        personalizedAdsConsentProvider.get(),
        getRemoteConfig(),
        getAdMobMediation(),
        AppModule_AppMetricsFactory.appMetrics(appModule),
        monetizationServiceProvider.get());
  }

  @Override
  public Interstitials getInterstitials() {
    return interstitialsProvider.get();
  }

  @Override
  public AdMobNativeAds getNativeAds() {
    return adMobNativeAdsProvider.get();
  }

  @Override
  public Gdpr getGdpr() {
    return AppModule_GdprFactory.gdpr(appModule);
  }

  @Override
  public AppMetrics getAppMetrics() {
    return AppModule_AppMetricsFactory.appMetrics(appModule);
  }

  @Override
  public RemoteConfig getRemoteConfig() {
    // Called by several getters; each call runs the module's remoteConfig and
    // backgroundThreadQueue again, matching the unscoped remoteConfigProvider.
    return AppModule_RemoteConfigFactory.remoteConfig(
      appModule, AppModule_BackgroundThreadQueueFactory.backgroundThreadQueue(appModule));
  }

  @Override
  public MonetizationService getMonetizationService() {
    return monetizationServiceProvider.get();
  }

  @Override
  public BackgroundNotification getBackgroundNotification() {
    return backgroundNotificationProvider.get();
  }

  @Override
  public PersonalizedAdsConsent getPersonalizedAdsConsent() {
    return personalizedAdsConsentProvider.get();
  }

  @Override
  public Analytics getAnalytics() {
    return analyticsProvider.get();
  }

  @Override
  public BackgroundThreadQueue getBackgroundThreadQueue() {
    return AppModule_BackgroundThreadQueueFactory.backgroundThreadQueue(appModule);
  }

  @Override
  public InternetConnectionMonitor getInternetConnectionMonitor() {
    return AppModule_InternetConnectionMonitorFactory.internetConnectionMonitor(appModule);
  }

  @Override
  public ScreenLockTracker getScreenLockTracker() {
    return screenLockTrackerProvider.get();
  }

  @Override
  public FeedbackManagerHistory getFeedbackManagerHistory() {
    return AppModule_FeedbackManagerHistoryFactory.feedbackManagerHistory(appModule);
  }

  @Override
  public AppStoreService getAppStoreService() {
    return AppModule_AppStoreServiceFactory.appStoreService(appModule);
  }

  @Override
  public BatteryStatusNotification getBatteryStatusNotification() {
    return batteryStatusNotificationProvider.get();
  }

  @Override
  public OnboardingStatus getOnboardingStatus() {
    return onboardingStatusProvider.get();
  }

  @Override
  public Void init() {
    // Each get in this list forces the first build of that cached object, in argument order, so
    // once init returns those objects exist and later getters return the same ones. RemoteConfig
    // and Gdpr, by contrast, come from fresh module calls. The result is whatever AppModule.init
    // returns.
    return appModule.init(
        backgroundNotificationProvider.get(),
        getRemoteConfig(),
        AppModule_GdprFactory.gdpr(appModule),
        cachedBackgroundThreadPoolProvider.get(),
        batteryChangeTrackerProvider.get(),
        screenLockTrackerProvider.get(),
        analyticsProvider.get(),
        batteryStatusNotificationProvider.get(),
        rewardedVideoProvider.get(),
        adMobNativeAdsProvider.get());
  }

  /**
   * Collects the one required input, the AppModule, before build creates the component.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here with NullPointerException; calling again replaces the
      // stored module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule was never called; build may run repeatedly, each
      // time producing an independent component with its own caches.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
