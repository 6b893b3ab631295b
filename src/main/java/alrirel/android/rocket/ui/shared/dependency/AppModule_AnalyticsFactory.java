/*
 * Supplies the Analytics returned by AppModule.analytics, calling the module method afresh on
 * every get because the factory stores no instance.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.libs.service.analytics.Analytics;

public final class AppModule_AnalyticsFactory implements Factory<Analytics> {
  private final AppModule module;

  public AppModule_AnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    return analytics(module);
  }

  public static AppModule_AnalyticsFactory create(AppModule module) {
    return new AppModule_AnalyticsFactory(module);
  }

  public static Analytics analytics(AppModule instance) {
    // If AppModule.analytics returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.analytics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
