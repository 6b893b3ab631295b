/*
 * Builds a PurchasePresenter from Analytics, AppMetrics, RemoteConfig and a MonetizationService
 * through AppModule.purchasePresenter. The four Providers are stored by the constructor or by
 * create. Each get call pulls one value from each Provider, in the order analytics, metrics,
 * remote config, monetization service, and passes them to the static purchasePresenter method.
 * That method makes the module call and turns a null result into a NullPointerException, so get
 * either returns a non-null presenter or throws.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.analytics.AppMetrics;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.monetization.PurchasePresenter;
import alrirel.android.rocket.remoteconfig.RemoteConfig;

public final class AppModule_PurchasePresenterFactory implements Factory<PurchasePresenter> {
  private final AppModule module;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AppMetrics> appMetricsProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<MonetizationService> monetizationServiceProvider;

  public AppModule_PurchasePresenterFactory(
      AppModule module,
      Provider<Analytics> analyticsProvider,
      Provider<AppMetrics> appMetricsProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<MonetizationService> monetizationServiceProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
    this.appMetricsProvider = appMetricsProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.monetizationServiceProvider = monetizationServiceProvider;
  }

  @Override
  public PurchasePresenter get() {
    // Nothing is cached here. Every get call resolves all four inputs again and asks the module
    // for a presenter built from them.
    return purchasePresenter(
        module,
        analyticsProvider.get(),
        appMetricsProvider.get(),
        remoteConfigProvider.get(),
        monetizationServiceProvider.get());
  }

  public static AppModule_PurchasePresenterFactory create(
      AppModule module,
      Provider<Analytics> analyticsProvider,
      Provider<AppMetrics> appMetricsProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<MonetizationService> monetizationServiceProvider) {
    return new AppModule_PurchasePresenterFactory(
        module, analyticsProvider, appMetricsProvider, remoteConfigProvider, monetizationServiceProvider);
  }

  /**
   * Code that already holds the four values can call this directly and skip the Providers. The
   * values reach the module in the same order they arrive here.
   */
  public static PurchasePresenter purchasePresenter(
      AppModule instance,
      Analytics analytics,
      AppMetrics appMetrics,
      RemoteConfig remoteConfig,
      MonetizationService monetizationService) {
    return Preconditions.checkNotNull(
        instance.purchasePresenter(analytics, appMetrics, remoteConfig, monetizationService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
