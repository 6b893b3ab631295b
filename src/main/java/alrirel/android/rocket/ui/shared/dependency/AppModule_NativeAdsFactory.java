/*
 * Exposes an AdMobNativeAds as the generic NativeAds<NativeAd> type by passing it through
 * AppModule.nativeAds. get pulls the AdMobNativeAds from its Provider and hands it to the static
 * nativeAds method, which rejects a null result with a NullPointerException.
 */
package alrirel.android.rocket.ui.shared.dependency;

import com.google.android.gms.ads.nativead.NativeAd;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.monetization.AdMobNativeAds;
import alrirel.android.rocket.monetization.NativeAds;

public final class AppModule_NativeAdsFactory implements Factory<NativeAds<NativeAd>> {
  private final AppModule module;

  private final Provider<AdMobNativeAds> nativeAdsProvider;

  public AppModule_NativeAdsFactory(
      AppModule module, Provider<AdMobNativeAds> nativeAdsProvider) {
    this.module = module;
    this.nativeAdsProvider = nativeAdsProvider;
  }

  @Override
  public NativeAds<NativeAd> get() {
    // The concrete AdMobNativeAds is fetched on each call. Whatever the module returns for it
    // becomes the NativeAds instance that callers receive.
    return nativeAds(module, nativeAdsProvider.get());
  }

  public static AppModule_NativeAdsFactory create(
      AppModule module, Provider<AdMobNativeAds> nativeAdsProvider) {
    return new AppModule_NativeAdsFactory(module, nativeAdsProvider);
  }

  public static NativeAds<NativeAd> nativeAds(AppModule instance, AdMobNativeAds nativeAds) {
    return Preconditions.checkNotNull(
        instance.nativeAds(nativeAds), "Cannot return null from a non-@Nullable @Provides method");
  }
}
