/*
 * Yields a RemoteConfig built by AppModule.remoteConfig from a BackgroundThreadQueue. get fetches
 * the queue from its Provider and forwards it to the static remoteConfig method. That method
 * throws a NullPointerException if the module returns null.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadQueue;

public final class AppModule_RemoteConfigFactory implements Factory<RemoteConfig> {
  private final AppModule module;

  private final Provider<BackgroundThreadQueue> backgroundThreadQueueProvider;

  public AppModule_RemoteConfigFactory(
      AppModule module, Provider<BackgroundThreadQueue> backgroundThreadQueueProvider) {
    this.module = module;
    this.backgroundThreadQueueProvider = backgroundThreadQueueProvider;
  }

  @Override
  public RemoteConfig get() {
    // The queue is resolved on each get call, so this factory can be created before any
    // BackgroundThreadQueue has been obtained.
    return remoteConfig(module, backgroundThreadQueueProvider.get());
  }

  public static AppModule_RemoteConfigFactory create(
      AppModule module, Provider<BackgroundThreadQueue> backgroundThreadQueueProvider) {
    return new AppModule_RemoteConfigFactory(module, backgroundThreadQueueProvider);
  }

  public static RemoteConfig remoteConfig(
      AppModule instance, BackgroundThreadQueue backgroundThreadQueue) {
    // A null RemoteConfig from the module raises a NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(
        instance.remoteConfig(backgroundThreadQueue),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
