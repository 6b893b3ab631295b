/*
 * Exposes AppModule.timeBetweenInterstitialAds as a Dagger Factory; it has no dependencies, so
 * get() just calls the static method with the stored module.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.monetization.TimeBetweenInterstitialAds;

public final class AppModule_TimeBetweenInterstitialAdsFactory implements Factory<TimeBetweenInterstitialAds> {
  private final AppModule module;

  public AppModule_TimeBetweenInterstitialAdsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TimeBetweenInterstitialAds get() {
    return timeBetweenInterstitialAds(module);
  }

  public static AppModule_TimeBetweenInterstitialAdsFactory create(AppModule module) {
    return new AppModule_TimeBetweenInterstitialAdsFactory(module);
  }

  /** Proxies {@link AppModule#timeBetweenInterstitialAds()}. */
  public static TimeBetweenInterstitialAds timeBetweenInterstitialAds(AppModule instance) {
    // The module is asked anew on each call; a null result becomes a NullPointerException here, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        instance.timeBetweenInterstitialAds(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
