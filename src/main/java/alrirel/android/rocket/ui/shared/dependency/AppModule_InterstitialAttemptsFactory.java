/*
 * Builds an InterstitialAttempts on demand by handing a TimeBetweenInterstitialAds to
 * AppModule.interstitialAttempts and refusing a null result. get resolves that one dependency from
 * its Provider, then defers to the static interstitialAttempts method, which makes the module call
 * and does the null check.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.monetization.InterstitialAttempts;
import alrirel.android.rocket.monetization.TimeBetweenInterstitialAds;

public final class AppModule_InterstitialAttemptsFactory
    implements Factory<InterstitialAttempts> {
  private final AppModule module;

  private final Provider<TimeBetweenInterstitialAds> timeBetweenInterstitialAdsProvider;

  public AppModule_InterstitialAttemptsFactory(
      AppModule module,
      Provider<TimeBetweenInterstitialAds> timeBetweenInterstitialAdsProvider) {
    this.module = module;
    this.timeBetweenInterstitialAdsProvider = timeBetweenInterstitialAdsProvider;
  }

  @Override
  public InterstitialAttempts get() {
    // The provider is asked on every get call, so each InterstitialAttempts built here receives
    // whatever instance that provider yields at that moment.
    return interstitialAttempts(module, timeBetweenInterstitialAdsProvider.get());
  }

  public static AppModule_InterstitialAttemptsFactory create(
      AppModule module,
      Provider<TimeBetweenInterstitialAds> timeBetweenInterstitialAdsProvider) {
    return new AppModule_InterstitialAttemptsFactory(module, timeBetweenInterstitialAdsProvider);
  }

  public static InterstitialAttempts interstitialAttempts(
      AppModule instance, TimeBetweenInterstitialAds timeBetweenInterstitialAds) {
    // A null returned by the module method becomes a NullPointerException carrying this message,
    // instead of being passed on to whoever asked for the value.
    return Preconditions.checkNotNull(
        instance.interstitialAttempts(timeBetweenInterstitialAds),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
