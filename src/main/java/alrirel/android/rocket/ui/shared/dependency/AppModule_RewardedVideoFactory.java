/*
 * Constructs a RewardedVideo from RemoteConfig, AdMobManager, MonetizationService and
 * CurrentActivityMonitor via AppModule.rewardedVideo. The factory holds one Provider for each
 * input. get draws a value from each Provider, in that order, and hands them to the static
 * rewardedVideo method. That method calls the module and raises a NullPointerException on a null
 * result, so get never returns null.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.monetization.AdMobManager;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.monetization.RewardedVideo;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor;

public final class AppModule_RewardedVideoFactory implements Factory<RewardedVideo> {
  private final AppModule module;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<AdMobManager> adMobManagerProvider;

  private final Provider<MonetizationService> monetizationServiceProvider;

  private final Provider<CurrentActivityMonitor> currentActivityMonitorProvider;

  public AppModule_RewardedVideoFactory(
      AppModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AdMobManager> adMobManagerProvider,
      Provider<MonetizationService> monetizationServiceProvider,
      Provider<CurrentActivityMonitor> currentActivityMonitorProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
    this.adMobManagerProvider = adMobManagerProvider;
    this.monetizationServiceProvider = monetizationServiceProvider;
    this.currentActivityMonitorProvider = currentActivityMonitorProvider;
  }

  @Override
  public RewardedVideo get() {
    // All four providers are queried on every call. If an earlier one throws, the later ones are
    // not asked and the module is not called.
    return rewardedVideo(
        module,
        remoteConfigProvider.get(),
        adMobManagerProvider.get(),
        monetizationServiceProvider.get(),
        currentActivityMonitorProvider.get());
  }

  public static AppModule_RewardedVideoFactory create(
      AppModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AdMobManager> adMobManagerProvider,
      Provider<MonetizationService> monetizationServiceProvider,
      Provider<CurrentActivityMonitor> currentActivityMonitorProvider) {
    // Stores the providers only; nothing is resolved until get runs.
    return new AppModule_RewardedVideoFactory(
        module,
        remoteConfigProvider,
        adMobManagerProvider,
        monetizationServiceProvider,
        currentActivityMonitorProvider);
  }

  /**
   * Code that already holds the four values can call this directly and bypass the Providers. The
   * arguments go to the module in the same order they are received.
   */
  public static RewardedVideo rewardedVideo(
      AppModule instance,
      RemoteConfig remoteConfig,
      AdMobManager adMobManager,
      MonetizationService monetizationService,
      CurrentActivityMonitor currentActivityMonitor) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.rewardedVideo(
            remoteConfig, adMobManager, monetizationService, currentActivityMonitor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
