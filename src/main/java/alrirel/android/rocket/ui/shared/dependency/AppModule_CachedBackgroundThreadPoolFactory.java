/*
 * Supplies the CachedBackgroundThreadPool from AppModule.cachedBackgroundThreadPool, which other
 * factories in this package consume for notifications and init. No instance is kept here, so each
 * get calls the module again.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool;

public final class AppModule_CachedBackgroundThreadPoolFactory implements Factory<CachedBackgroundThreadPool> {
  private final AppModule module;

  public AppModule_CachedBackgroundThreadPoolFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CachedBackgroundThreadPool get() {
    return cachedBackgroundThreadPool(module);
  }

  public static AppModule_CachedBackgroundThreadPoolFactory create(AppModule module) {
    return new AppModule_CachedBackgroundThreadPoolFactory(module);
  }

  public static CachedBackgroundThreadPool cachedBackgroundThreadPool(AppModule instance) {
    // A null pool from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(instance.cachedBackgroundThreadPool(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
