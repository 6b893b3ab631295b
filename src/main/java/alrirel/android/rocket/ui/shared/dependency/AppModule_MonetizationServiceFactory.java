/*
 * Produces a MonetizationService by feeding RemoteConfig, CreditStore and AppMetrics into
 * AppModule.monetizationService. get draws one value from each stored Provider, in that order, and
 * passes them to the static monetizationService method. That method makes the module call and
 * throws a NullPointerException if the module returns null.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.analytics.AppMetrics;
import alrirel.android.rocket.monetization.CreditStore;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.remoteconfig.RemoteConfig;

public final class AppModule_MonetizationServiceFactory
    implements Factory<MonetizationService> {
  private final AppModule module;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<CreditStore> creditStoreProvider;

  private final Provider<AppMetrics> appMetricsProvider;

  public AppModule_MonetizationServiceFactory(
      AppModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<CreditStore> creditStoreProvider,
      Provider<AppMetrics> appMetricsProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
    this.creditStoreProvider = creditStoreProvider;
    this.appMetricsProvider = appMetricsProvider;
  }

  @Override
  public MonetizationService get() {
    // Every get call queries all three providers again. If one of them throws, the module method
    // is never reached.
    return monetizationService(
        module,
        remoteConfigProvider.get(),
        creditStoreProvider.get(),
        appMetricsProvider.get());
  }

  public static AppModule_MonetizationServiceFactory create(
      AppModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<CreditStore> creditStoreProvider,
      Provider<AppMetrics> appMetricsProvider) {
    // Only stores the providers; none of them is asked for a value until get runs.
    return new AppModule_MonetizationServiceFactory(
        module, remoteConfigProvider, creditStoreProvider, appMetricsProvider);
  }

  public static MonetizationService monetizationService(
      AppModule instance,
      RemoteConfig remoteConfig,
      CreditStore creditStore,
      AppMetrics appMetrics) {
    // A null from the module turns into a NullPointerException with this message, so a
    // MonetizationService obtained through this method is never null.
    return Preconditions.checkNotNull(
        instance.monetizationService(remoteConfig, creditStore, appMetrics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
