/*
 * Hands out the AppStoreService built by AppModule.appStoreService; the factory needs only the
 * module and calls it once per get.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.appstore.AppStoreService;

public final class AppModule_AppStoreServiceFactory implements Factory<AppStoreService> {
  private final AppModule module;

  public AppModule_AppStoreServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppStoreService get() {
    return appStoreService(module);
  }

  public static AppModule_AppStoreServiceFactory create(AppModule module) {
    return new AppModule_AppStoreServiceFactory(module);
  }

  public static AppStoreService appStoreService(AppModule instance) {
    // checkNotNull makes a null from the module fail at once with a NullPointerException instead
    // of reaching the caller.
    return Preconditions.checkNotNull(instance.appStoreService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
