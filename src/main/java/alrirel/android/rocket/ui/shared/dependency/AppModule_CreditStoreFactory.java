/*
 * Builds a CreditStore by resolving an AppMetrics and a RemoteConfig and passing them to
 * AppModule.creditStore. The constructor stores the module and the two providers without calling
 * them. Each get resolves both again and calls the module again, since no result is cached.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.analytics.AppMetrics;
import alrirel.android.rocket.monetization.CreditStore;
import alrirel.android.rocket.remoteconfig.RemoteConfig;

public final class AppModule_CreditStoreFactory implements Factory<CreditStore> {
  private final AppModule module;

  private final Provider<AppMetrics> appMetricsProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public AppModule_CreditStoreFactory(AppModule module, Provider<AppMetrics> appMetricsProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.module = module;
    this.appMetricsProvider = appMetricsProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public CreditStore get() {
    // The metrics provider is asked before the remote config provider; an exception from the first
    // means the second is never called.
    return creditStore(module, appMetricsProvider.get(), remoteConfigProvider.get());
  }

  public static AppModule_CreditStoreFactory create(AppModule module,
      Provider<AppMetrics> appMetricsProvider, Provider<RemoteConfig> remoteConfigProvider) {
    return new AppModule_CreditStoreFactory(module, appMetricsProvider, remoteConfigProvider);
  }

  public static CreditStore creditStore(AppModule instance, AppMetrics appMetrics,
      RemoteConfig remoteConfig) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this message
    // instead of returning.
    return Preconditions.checkNotNull(instance.creditStore(appMetrics, remoteConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
