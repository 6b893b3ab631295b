/*
 * Exposes AppModule.uiThreadQueue as a Dagger Factory with no dependencies; get() forwards the
 * stored module to the static uiThreadQueue method.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.ui.shared.threading.UiThreadQueue;

public final class AppModule_UiThreadQueueFactory implements Factory<UiThreadQueue> {
  private final AppModule module;

  public AppModule_UiThreadQueueFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UiThreadQueue get() {
    return uiThreadQueue(module);
  }

  public static AppModule_UiThreadQueueFactory create(AppModule module) {
    return new AppModule_UiThreadQueueFactory(module);
  }

  /** Proxies {@link AppModule#uiThreadQueue()}. */
  public static UiThreadQueue uiThreadQueue(AppModule instance) {
    // No caching happens here: each call invokes the module again, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        instance.uiThreadQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
