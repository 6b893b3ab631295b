/*
 * Builds a BatteryStatusNotification from an Analytics and a CachedBackgroundThreadPool, both
 * taken from providers, via AppModule.batteryStatusNotification. Nothing is resolved when the
 * factory is constructed; each get asks both providers and then the module. The pool binding is
 * the same type given to the background notification factory and to init.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.batterystatus.BatteryStatusNotification;
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool;

public final class AppModule_BatteryStatusNotificationFactory implements Factory<BatteryStatusNotification> {
  private final AppModule module;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider;

  public AppModule_BatteryStatusNotificationFactory(AppModule module,
      Provider<Analytics> analyticsProvider,
      Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
    this.backgroundThreadPoolProvider = backgroundThreadPoolProvider;
  }

  @Override
  public BatteryStatusNotification get() {
    // Analytics is resolved before the pool, so if the analytics provider throws, the pool is
    // never requested.
    return batteryStatusNotification(module, analyticsProvider.get(), backgroundThreadPoolProvider.get());
  }

  public static AppModule_BatteryStatusNotificationFactory create(AppModule module,
      Provider<Analytics> analyticsProvider,
      Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider) {
    return new AppModule_BatteryStatusNotificationFactory(module, analyticsProvider, backgroundThreadPoolProvider);
  }

  public static BatteryStatusNotification batteryStatusNotification(AppModule instance,
      Analytics analytics, CachedBackgroundThreadPool backgroundThreadPool) {
    // checkNotNull guarantees a non-null result: a null from the module method raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.batteryStatusNotification(analytics, backgroundThreadPool), "Cannot return null from a non-@Nullable @Provides method");
  }
}
