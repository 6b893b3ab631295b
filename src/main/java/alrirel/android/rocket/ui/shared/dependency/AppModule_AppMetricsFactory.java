/*
 * Yields the AppMetrics from AppModule.appMetrics, with no dependencies and no caching, so each
 * get call reaches the module method again.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.analytics.AppMetrics;

public final class AppModule_AppMetricsFactory implements Factory<AppMetrics> {
  private final AppModule module;

  public AppModule_AppMetricsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppMetrics get() {
    return appMetrics(module);
  }

  public static AppModule_AppMetricsFactory create(AppModule module) {
    return new AppModule_AppMetricsFactory(module);
  }

  public static AppMetrics appMetrics(AppModule instance) {
    // A null from the module is turned into a NullPointerException here, never returned.
    return Preconditions.checkNotNull(instance.appMetrics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
