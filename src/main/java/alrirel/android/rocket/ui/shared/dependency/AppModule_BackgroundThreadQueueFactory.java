/*
 * Supplies the BackgroundThreadQueue from AppModule.backgroundThreadQueue; with no dependencies,
 * get simply calls the module method again each time.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.ui.shared.threading.BackgroundThreadQueue;

public final class AppModule_BackgroundThreadQueueFactory implements Factory<BackgroundThreadQueue> {
  private final AppModule module;

  public AppModule_BackgroundThreadQueueFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BackgroundThreadQueue get() {
    return backgroundThreadQueue(module);
  }

  public static AppModule_BackgroundThreadQueueFactory create(AppModule module) {
    return new AppModule_BackgroundThreadQueueFactory(module);
  }

  public static BackgroundThreadQueue backgroundThreadQueue(AppModule instance) {
    // The null check throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.backgroundThreadQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
