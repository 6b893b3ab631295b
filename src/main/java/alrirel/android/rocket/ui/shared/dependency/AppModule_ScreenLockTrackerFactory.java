/*
 * Provides a ScreenLockTracker built by AppModule.screenLockTracker from a SingleThreadPool. get
 * pulls the pool from backgroundThreadPoolProvider and passes it to the static screenLockTracker
 * method. That method throws a NullPointerException if the module returns null.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.profile.scheduler.ScreenLockTracker;
import alrirel.android.rocket.ui.shared.threading.SingleThreadPool;

public final class AppModule_ScreenLockTrackerFactory implements Factory<ScreenLockTracker> {
  private final AppModule module;

  /**
   * Supplies the SingleThreadPool that the module receives as its only input when it builds the
   * tracker.
   */
  private final Provider<SingleThreadPool> backgroundThreadPoolProvider;

  public AppModule_ScreenLockTrackerFactory(
      AppModule module, Provider<SingleThreadPool> backgroundThreadPoolProvider) {
    this.module = module;
    this.backgroundThreadPoolProvider = backgroundThreadPoolProvider;
  }

  @Override
  public ScreenLockTracker get() {
    // The pool is resolved on each get call rather than when the factory is created.
    return screenLockTracker(module, backgroundThreadPoolProvider.get());
  }

  public static AppModule_ScreenLockTrackerFactory create(
      AppModule module, Provider<SingleThreadPool> backgroundThreadPoolProvider) {
    return new AppModule_ScreenLockTrackerFactory(module, backgroundThreadPoolProvider);
  }

  public static ScreenLockTracker screenLockTracker(
      AppModule instance, SingleThreadPool backgroundThreadPool) {
    // A null tracker from the module is reported as a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.screenLockTracker(backgroundThreadPool),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
