/*
 * Supplies a SingleThreadPool by calling AppModule.singleThreadPool, which needs no other
 * dependencies, each time get runs.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.ui.shared.threading.SingleThreadPool;

public final class AppModule_SingleThreadPoolFactory implements Factory<SingleThreadPool> {
  private final AppModule module;

  public AppModule_SingleThreadPoolFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SingleThreadPool get() {
    return singleThreadPool(module);
  }

  public static AppModule_SingleThreadPoolFactory create(AppModule module) {
    return new AppModule_SingleThreadPoolFactory(module);
  }

  public static SingleThreadPool singleThreadPool(AppModule instance) {
    // A null return from the module is turned into a NullPointerException with the message below.
    // Otherwise the pool is returned as it is.
    return Preconditions.checkNotNull(
        instance.singleThreadPool(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
