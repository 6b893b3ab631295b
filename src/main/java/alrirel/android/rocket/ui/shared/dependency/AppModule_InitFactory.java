/*
 * Runs AppModule.init as a binding whose type is Void, so requesting it triggers the module's
 * start-up work instead of yielding a usable object. get resolves ten providers, covering the
 * notifications, remote config, GDPR, the cached thread pool, battery and screen lock tracking,
 * analytics, rewarded video and native ads, and passes them to init, so all of those objects exist
 * before init starts. Nothing here remembers an earlier call, so every get resolves the ten
 * providers again and runs init again. The static init lets a caller that already holds the ten
 * objects run the module method without providers.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;

import javax.inject.Provider;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.backgroundservice.BackgroundNotification;
import alrirel.android.rocket.battery.BatteryChangeTracker;
import alrirel.android.rocket.batterystatus.BatteryStatusNotification;
import alrirel.android.rocket.monetization.AdMobNativeAds;
import alrirel.android.rocket.monetization.RewardedVideo;
import alrirel.android.rocket.privacy.Gdpr;
import alrirel.android.rocket.profile.scheduler.ScreenLockTracker;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool;

/**
 * Factory<Void> yields nothing usable from get; the binding is worth requesting only for what
 * AppModule.init does.
 */
public final class AppModule_InitFactory implements Factory<Void> {
  private final AppModule module;

  private final Provider<BackgroundNotification> backgroundNotificationProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<Gdpr> gdprProvider;

  private final Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider;

  /**
   * The tracker passed in here is built by its own factory from a SingleThreadPool, not from the
   * CachedBackgroundThreadPool that is also passed to init.
   */
  private final Provider<BatteryChangeTracker> batteryChangeTrackerProvider;

  private final Provider<ScreenLockTracker> screenLockTrackerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<BatteryStatusNotification> batteryStatusNotificationProvider;

  private final Provider<RewardedVideo> rewardedVideoProvider;

  private final Provider<AdMobNativeAds> nativeAdsProvider;

  /**
   * Stores the module and the ten providers without calling any of them, so building this factory
   * neither creates dependencies nor runs init.
   */
  public AppModule_InitFactory(AppModule module,
      Provider<BackgroundNotification> backgroundNotificationProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<Gdpr> gdprProvider,
      Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider,
      Provider<BatteryChangeTracker> batteryChangeTrackerProvider,
      Provider<ScreenLockTracker> screenLockTrackerProvider, Provider<Analytics> analyticsProvider,
      Provider<BatteryStatusNotification> batteryStatusNotificationProvider,
      Provider<RewardedVideo> rewardedVideoProvider, Provider<AdMobNativeAds> nativeAdsProvider) {
    this.module = module;
    this.backgroundNotificationProvider = backgroundNotificationProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.gdprProvider = gdprProvider;
    this.backgroundThreadPoolProvider = backgroundThreadPoolProvider;
    this.batteryChangeTrackerProvider = batteryChangeTrackerProvider;
    this.screenLockTrackerProvider = screenLockTrackerProvider;
    this.analyticsProvider = analyticsProvider;
    this.batteryStatusNotificationProvider = batteryStatusNotificationProvider;
    this.rewardedVideoProvider = rewardedVideoProvider;
    this.nativeAdsProvider = nativeAdsProvider;
  }

  @Override
  public Void get() {
    // The providers are called left to right, so they are created in this order before init
    // starts.
    return init(module, backgroundNotificationProvider.get(), remoteConfigProvider.get(), gdprProvider.get(), backgroundThreadPoolProvider.get(), batteryChangeTrackerProvider.get(), screenLockTrackerProvider.get(), analyticsProvider.get(), batteryStatusNotificationProvider.get(), rewardedVideoProvider.get(), nativeAdsProvider.get());
  }

  /**
   * Only forwards to the constructor, so it too resolves nothing and runs no init work.
   */
  public static AppModule_InitFactory create(AppModule module,
      Provider<BackgroundNotification> backgroundNotificationProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<Gdpr> gdprProvider,
      Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider,
      Provider<BatteryChangeTracker> batteryChangeTrackerProvider,
      Provider<ScreenLockTracker> screenLockTrackerProvider, Provider<Analytics> analyticsProvider,
      Provider<BatteryStatusNotification> batteryStatusNotificationProvider,
      Provider<RewardedVideo> rewardedVideoProvider, Provider<AdMobNativeAds> nativeAdsProvider) {
    return new AppModule_InitFactory(module, backgroundNotificationProvider, remoteConfigProvider, gdprProvider, backgroundThreadPoolProvider, batteryChangeTrackerProvider, screenLockTrackerProvider, analyticsProvider, batteryStatusNotificationProvider, rewardedVideoProvider, nativeAdsProvider);
  }

  public static Void init(AppModule instance, BackgroundNotification backgroundNotification,
      RemoteConfig remoteConfig, Gdpr gdpr, CachedBackgroundThreadPool backgroundThreadPool,
      BatteryChangeTracker batteryChangeTracker, ScreenLockTracker screenLockTracker,
      Analytics analytics, BatteryStatusNotification batteryStatusNotification,
      RewardedVideo rewardedVideo, AdMobNativeAds nativeAds) {
    // Unlike the other factories, this result is not passed through checkNotNull: a Void can only
    // be null, so init's return value goes straight back to the caller.
    return instance.init(backgroundNotification, remoteConfig, gdpr, backgroundThreadPool, batteryChangeTracker, screenLockTracker, analytics, batteryStatusNotification, rewardedVideo, nativeAds);
  }
}
