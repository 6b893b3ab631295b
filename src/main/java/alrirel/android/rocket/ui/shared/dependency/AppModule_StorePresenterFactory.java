/*
 * Adapts AppModule.storePresenter to Dagger's Provider contract for StorePresenter. An instance
 * keeps the module and one Provider per dependency. get() pulls a value from each provider in the
 * module method's parameter order, then hands them to the static storePresenter. Code that already
 * holds the dependencies can call that static method directly, and every path through it rejects a
 * null result from the module.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.analytics.AppMetrics;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.monetization.PurchasePresenter;
import alrirel.android.rocket.monetization.RewardedVideo;
import alrirel.android.rocket.monetization.StorePresenter;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.ui.shared.threading.UiThreadQueue;

public final class AppModule_StorePresenterFactory implements Factory<StorePresenter> {
  /**
   * The module whose storePresenter method builds each result; this class adds no caching, so each
   * get() calls it again.
   */
  private final AppModule module;

  /**
   * Providers are kept rather than values, so dependencies are resolved only when get() runs;
   * whether repeated gets see one shared object is decided by how each provider was wrapped before
   * being passed in.
   */
  private final Provider<UiThreadQueue> uiThreadQueueProvider;

  private final Provider<RewardedVideo> rewardedVideoProvider;

  private final Provider<MonetizationService> monetizationServiceProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AppMetrics> appMetricsProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<PurchasePresenter> purchasePresenterProvider;

  /**
   * References are stored unchecked; a null provider is noticed only when get() dereferences it,
   * with a NullPointerException.
   */
  public AppModule_StorePresenterFactory(
      AppModule module,
      Provider<UiThreadQueue> uiThreadQueueProvider,
      Provider<RewardedVideo> rewardedVideoProvider,
      Provider<MonetizationService> monetizationServiceProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AppMetrics> appMetricsProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<PurchasePresenter> purchasePresenterProvider) {
    this.module = module;
    this.uiThreadQueueProvider = uiThreadQueueProvider;
    this.rewardedVideoProvider = rewardedVideoProvider;
    this.monetizationServiceProvider = monetizationServiceProvider;
    this.analyticsProvider = analyticsProvider;
    this.appMetricsProvider = appMetricsProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.purchasePresenterProvider = purchasePresenterProvider;
  }

  @Override
  public StorePresenter get() {
    // Java evaluates these arguments left to right, so the providers are called in the listed
    // order, and an exception from one means the later providers are never asked.
    return storePresenter(
        module,
        uiThreadQueueProvider.get(),
        rewardedVideoProvider.get(),
        monetizationServiceProvider.get(),
        analyticsProvider.get(),
        appMetricsProvider.get(),
        remoteConfigProvider.get(),
        purchasePresenterProvider.get());
  }

  public static AppModule_StorePresenterFactory create(
      AppModule module,
      Provider<UiThreadQueue> uiThreadQueueProvider,
      Provider<RewardedVideo> rewardedVideoProvider,
      Provider<MonetizationService> monetizationServiceProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AppMetrics> appMetricsProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<PurchasePresenter> purchasePresenterProvider) {
    return new AppModule_StorePresenterFactory(
        module,
        uiThreadQueueProvider,
        rewardedVideoProvider,
        monetizationServiceProvider,
        analyticsProvider,
        appMetricsProvider,
        remoteConfigProvider,
        purchasePresenterProvider);
  }

  /** Proxies {@link AppModule#storePresenter(UiThreadQueue, RewardedVideo, MonetizationService, Analytics, AppMetrics, RemoteConfig, PurchasePresenter)}. */
  public static StorePresenter storePresenter(
      AppModule instance,
      UiThreadQueue uiThreadQueue,
      RewardedVideo rewardedVideo,
      MonetizationService monetizationService,
      Analytics analytics,
      AppMetrics appMetrics,
      RemoteConfig remoteConfig,
      PurchasePresenter purchasePresenter) {
    // checkNotNull returns the module's value unchanged, or throws NullPointerException with this
    // message when the module returns null.
    return Preconditions.checkNotNull(
        instance.storePresenter(
            uiThreadQueue,
            rewardedVideo,
            monetizationService,
            analytics,
            appMetrics,
            remoteConfig,
            purchasePresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
