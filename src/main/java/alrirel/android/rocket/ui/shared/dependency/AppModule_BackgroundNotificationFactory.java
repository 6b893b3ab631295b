/*
 * Builds a BackgroundNotification by resolving a CachedBackgroundThreadPool and passing it to
 * AppModule.backgroundNotification. The constructor and create only store the module and provider,
 * so the pool is not requested until get runs, and each get requests it again and calls the module
 * method again. The same pool type is also passed to the battery status notification factory and
 * to init in the other files.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.backgroundservice.BackgroundNotification;
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool;

/**
 * Produces the BackgroundNotification of the module method backgroundNotification, running on the
 * CachedBackgroundThreadPool.
 */
public final class AppModule_BackgroundNotificationFactory implements Factory<BackgroundNotification> {
  private final AppModule module;

  /**
   * Provider of the pool handed to the module method; it is asked once per get call, before
   * AppModule.backgroundNotification runs.
   */
  private final Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider;

  public AppModule_BackgroundNotificationFactory(AppModule module,
      Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider) {
    this.module = module;
    this.backgroundThreadPoolProvider = backgroundThreadPoolProvider;
  }

  @Override
  public BackgroundNotification get() {
    // If the pool provider throws, AppModule.backgroundNotification is never called.
    return backgroundNotification(module, backgroundThreadPoolProvider.get());
  }

  public static AppModule_BackgroundNotificationFactory create(AppModule module,
      Provider<CachedBackgroundThreadPool> backgroundThreadPoolProvider) {
    return new AppModule_BackgroundNotificationFactory(module, backgroundThreadPoolProvider);
  }

  /**
   * A null return from AppModule.backgroundNotification is turned into a NullPointerException here.
   */
  public static BackgroundNotification backgroundNotification(AppModule instance,
      CachedBackgroundThreadPool backgroundThreadPool) {
    return Preconditions.checkNotNull(instance.backgroundNotification(backgroundThreadPool), "Cannot return null from a non-@Nullable @Provides method");
  }
}
