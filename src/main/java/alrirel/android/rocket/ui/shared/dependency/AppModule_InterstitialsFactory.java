/*
 * Assembles an Interstitials object by passing six inputs to AppModule.interstitials: remote
 * config, the AdMob manager, the monetization service, interstitial attempts, the current-activity
 * monitor and analytics. The constructor, or the equivalent static create, stores one Provider for
 * each input. Each get call pulls one value from every Provider and forwards them to the static
 * interstitials method. That method calls the module and turns a null result into a
 * NullPointerException, so a caller of get either receives a non-null Interstitials or gets an
 * exception.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.monetization.AdMobManager;
import alrirel.android.rocket.monetization.InterstitialAttempts;
import alrirel.android.rocket.monetization.Interstitials;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor;

public final class AppModule_InterstitialsFactory implements Factory<Interstitials> {
  private final AppModule module;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<AdMobManager> adMobManagerProvider;

  private final Provider<MonetizationService> monetizationServiceProvider;

  private final Provider<InterstitialAttempts> interstitialAttemptsProvider;

  private final Provider<CurrentActivityMonitor> currentActivityMonitorProvider;

  private final Provider<Analytics> analyticsProvider;

  public AppModule_InterstitialsFactory(
      AppModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AdMobManager> adMobManagerProvider,
      Provider<MonetizationService> monetizationServiceProvider,
      Provider<InterstitialAttempts> interstitialAttemptsProvider,
      Provider<CurrentActivityMonitor> currentActivityMonitorProvider,
      Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
    this.adMobManagerProvider = adMobManagerProvider;
    this.monetizationServiceProvider = monetizationServiceProvider;
    this.interstitialAttemptsProvider = interstitialAttemptsProvider;
    this.currentActivityMonitorProvider = currentActivityMonitorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Interstitials get() {
    // Java evaluates arguments left to right, so the six providers are queried in the order
    // listed, once each per get call. An exception from any of them stops the build before the
    // module method runs.
    return interstitials(
        module,
        remoteConfigProvider.get(),
        adMobManagerProvider.get(),
        monetizationServiceProvider.get(),
        interstitialAttemptsProvider.get(),
        currentActivityMonitorProvider.get(),
        analyticsProvider.get());
  }

  /**
   * Works the same as the constructor. It only stores the providers and calls none of them, so
   * nothing is resolved until get runs.
   */
  public static AppModule_InterstitialsFactory create(
      AppModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AdMobManager> adMobManagerProvider,
      Provider<MonetizationService> monetizationServiceProvider,
      Provider<InterstitialAttempts> interstitialAttemptsProvider,
      Provider<CurrentActivityMonitor> currentActivityMonitorProvider,
      Provider<Analytics> analyticsProvider) {
    return new AppModule_InterstitialsFactory(
        module,
        remoteConfigProvider,
        adMobManagerProvider,
        monetizationServiceProvider,
        interstitialAttemptsProvider,
        currentActivityMonitorProvider,
        analyticsProvider);
  }

  /**
   * Code that already holds the six values can call this directly and skip the Providers. The
   * values are forwarded to AppModule.interstitials in the same order they are received here.
   */
  public static Interstitials interstitials(
      AppModule instance,
      RemoteConfig remoteConfig,
      AdMobManager adMobManager,
      MonetizationService monetizationService,
      InterstitialAttempts interstitialAttempts,
      CurrentActivityMonitor currentActivityMonitor,
      Analytics analytics) {
    // This enforces the non-nullable contract. A null returned by the module shows up here as a
    // NullPointerException with the message below, rather than later at some place where the value
    // is used.
    return Preconditions.checkNotNull(
        instance.interstitials(
            remoteConfig,
            adMobManager,
            monetizationService,
            interstitialAttempts,
            currentActivityMonitor,
            analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
