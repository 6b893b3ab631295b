package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.backgroundservice.BackgroundNotification;
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool;

/**
 * Produces a BackgroundNotification, which the module method names batteryNotification, running on
 * the CachedBackgroundThreadPool.
 */
public final class AppModule_BatteryNotificationFactory implements Factory<BackgroundNotification> {
  private final AppModule module;

  private final Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider;

  public AppModule_BatteryNotificationFactory(AppModule module,
      Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider) {
    this.module = module;
    this.backgroundThreadPoolProvider = backgroundThreadPoolProvider;
  }

  @Override
  public BackgroundNotification get() {
    // The pool is requested fresh on every get(), and this class keeps no instance.
    return batteryNotification(module, backgroundThreadPoolProvider.get());
  }

  public static AppModule_BatteryNotificationFactory create(AppModule module,
      Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider) {
    return new AppModule_BatteryNotificationFactory(module, backgroundThreadPoolProvider);
  }

  /**
   * A null return from AppModule.batteryNotification is turned into a NullPointerException here.
   */
  public static BackgroundNotification batteryNotification(AppModule instance,
      CachedBackgroundThreadPool backgroundThreadPool) {
    return Preconditions.checkNotNull(instance.batteryNotification(backgroundThreadPool), "Cannot return null from a non-@Nullable @Provides method");
  }
}
