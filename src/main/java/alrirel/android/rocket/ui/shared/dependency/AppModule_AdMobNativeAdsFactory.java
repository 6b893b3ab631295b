/*
 * Supplies AdMobNativeAds by resolving a RemoteConfig, an AdMobManager and a MonetizationService
 * and handing them to AppModule.adMobNativeAds. The AdMobManager comes through a provider that may
 * itself be AppModule_AdMobManagerFactory, so one get here can build a whole chain of
 * dependencies. No result is cached, so every get repeats the resolution and the module call.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.monetization.AdMobManager;
import alrirel.android.rocket.monetization.AdMobNativeAds;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.remoteconfig.RemoteConfig;

public final class AppModule_AdMobNativeAdsFactory implements Factory<AdMobNativeAds> {
  private final AppModule module;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<AdMobManager> adMobManagerProvider;

  private final Provider<MonetizationService> monetizationServiceProvider;

  public AppModule_AdMobNativeAdsFactory(AppModule module,
      Provider<RemoteConfig> remoteConfigProvider, Provider<AdMobManager> adMobManagerProvider,
      Provider<MonetizationService> monetizationServiceProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
    this.adMobManagerProvider = adMobManagerProvider;
    this.monetizationServiceProvider = monetizationServiceProvider;
  }

  @Override
  public AdMobNativeAds get() {
    // The remote config is resolved first, then the manager, then the monetization service; a
    // failure in an earlier provider stops the later ones from being asked.
    return adMobNativeAds(module, remoteConfigProvider.get(), adMobManagerProvider.get(), monetizationServiceProvider.get());
  }

  public static AppModule_AdMobNativeAdsFactory create(AppModule module,
      Provider<RemoteConfig> remoteConfigProvider, Provider<AdMobManager> adMobManagerProvider,
      Provider<MonetizationService> monetizationServiceProvider) {
    return new AppModule_AdMobNativeAdsFactory(module, remoteConfigProvider, adMobManagerProvider, monetizationServiceProvider);
  }

  public static AdMobNativeAds adMobNativeAds(AppModule instance, RemoteConfig remoteConfig,
      AdMobManager adMobManager, MonetizationService monetizationService) {
    // A null result from the module method is rejected here with a NullPointerException rather
    // than being handed to the caller.
    return Preconditions.checkNotNull(instance.adMobNativeAds(remoteConfig, adMobManager, monetizationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
