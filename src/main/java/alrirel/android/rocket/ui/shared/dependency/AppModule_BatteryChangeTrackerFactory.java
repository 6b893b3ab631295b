/*
 * Builds a BatteryChangeTracker by passing a SingleThreadPool to AppModule.batteryChangeTracker.
 * It is the only factory here whose thread pool is a SingleThreadPool rather than a
 * CachedBackgroundThreadPool. Each get asks the provider and the module again.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.battery.BatteryChangeTracker;
import alrirel.android.rocket.ui.shared.threading.SingleThreadPool;

public final class AppModule_BatteryChangeTrackerFactory implements Factory<BatteryChangeTracker> {
  private final AppModule module;

  /**
   * Named backgroundThreadPoolProvider but typed SingleThreadPool, so it resolves a different
   * binding from the CachedBackgroundThreadPool providers in the notification factories.
   */
  private final Provider<SingleThreadPool> backgroundThreadPoolProvider;

  public AppModule_BatteryChangeTrackerFactory(AppModule module,
      Provider<SingleThreadPool> backgroundThreadPoolProvider) {
    this.module = module;
    this.backgroundThreadPoolProvider = backgroundThreadPoolProvider;
  }

  @Override
  public BatteryChangeTracker get() {
    return batteryChangeTracker(module, backgroundThreadPoolProvider.get());
  }

  public static AppModule_BatteryChangeTrackerFactory create(AppModule module,
      Provider<SingleThreadPool> backgroundThreadPoolProvider) {
    return new AppModule_BatteryChangeTrackerFactory(module, backgroundThreadPoolProvider);
  }

  public static BatteryChangeTracker batteryChangeTracker(AppModule instance,
      SingleThreadPool backgroundThreadPool) {
    // A null tracker from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(instance.batteryChangeTracker(backgroundThreadPool), "Cannot return null from a non-@Nullable @Provides method");
  }
}
