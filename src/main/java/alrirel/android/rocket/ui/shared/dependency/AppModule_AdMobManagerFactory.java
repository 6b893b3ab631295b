/*
 * Supplies an AdMobManager by asking six providers for a Gdpr, a PersonalizedAdsConsent, a
 * RemoteConfig, an AdMobMediation, an AppMetrics and a MonetizationService, then passing them to
 * AppModule.adMobManager. The constructor and create only store references, so no provider is
 * asked until get runs. Each get call asks all six providers again and calls the module method
 * again, because the factory keeps no instance. The static adMobManager lets a caller that already
 * holds the six objects get the same null check without going through providers.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.analytics.AppMetrics;
import alrirel.android.rocket.monetization.AdMobManager;
import alrirel.android.rocket.monetization.AdMobMediation;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.privacy.Gdpr;
import alrirel.android.rocket.privacy.PersonalizedAdsConsent;
import alrirel.android.rocket.remoteconfig.RemoteConfig;

public final class AppModule_AdMobManagerFactory implements Factory<AdMobManager> {
  private final AppModule module;

  private final Provider<Gdpr> gdprProvider;

  private final Provider<PersonalizedAdsConsent> consentProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<AdMobMediation> mediationProvider;

  private final Provider<AppMetrics> appMetricsProvider;

  private final Provider<MonetizationService> monetizationServiceProvider;

  public AppModule_AdMobManagerFactory(AppModule module, Provider<Gdpr> gdprProvider,
      Provider<PersonalizedAdsConsent> consentProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<AdMobMediation> mediationProvider,
      Provider<AppMetrics> appMetricsProvider,
      Provider<MonetizationService> monetizationServiceProvider) {
    this.module = module;
    this.gdprProvider = gdprProvider;
    this.consentProvider = consentProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.mediationProvider = mediationProvider;
    this.appMetricsProvider = appMetricsProvider;
    this.monetizationServiceProvider = monetizationServiceProvider;
  }

  @Override
  public AdMobManager get() {
    // Java evaluates arguments left to right, so the providers are asked in the listed order; if
    // one throws, the later ones are never asked and AppModule is not called.
    return adMobManager(module, gdprProvider.get(), consentProvider.get(), remoteConfigProvider.get(), mediationProvider.get(), appMetricsProvider.get(), monetizationServiceProvider.get());
  }

  public static AppModule_AdMobManagerFactory create(AppModule module,
      Provider<Gdpr> gdprProvider, Provider<PersonalizedAdsConsent> consentProvider,
      Provider<RemoteConfig> remoteConfigProvider, Provider<AdMobMediation> mediationProvider,
      Provider<AppMetrics> appMetricsProvider,
      Provider<MonetizationService> monetizationServiceProvider) {
    return new AppModule_AdMobManagerFactory(module, gdprProvider, consentProvider, remoteConfigProvider, mediationProvider, appMetricsProvider, monetizationServiceProvider);
  }

  public static AdMobManager adMobManager(AppModule instance, Gdpr gdpr,
      PersonalizedAdsConsent consent, RemoteConfig remoteConfig, AdMobMediation mediation,
      AppMetrics appMetrics, MonetizationService service) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so get never yields null.
    return Preconditions.checkNotNull(instance.adMobManager(gdpr, consent, remoteConfig, mediation, appMetrics, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
