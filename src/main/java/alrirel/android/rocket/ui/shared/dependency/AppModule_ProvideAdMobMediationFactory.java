/*
 * Creates an AdMobMediation from a PersonalizedAdsConsent by way of
 * AppModule.provideAdMobMediation. get obtains the consent from its Provider at call time and
 * passes it to the static provideAdMobMediation method. That method throws a NullPointerException
 * if the module yields null.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.monetization.AdMobMediation;
import alrirel.android.rocket.privacy.PersonalizedAdsConsent;

public final class AppModule_ProvideAdMobMediationFactory implements Factory<AdMobMediation> {
  private final AppModule module;

  private final Provider<PersonalizedAdsConsent> consentProvider;

  public AppModule_ProvideAdMobMediationFactory(
      AppModule module, Provider<PersonalizedAdsConsent> consentProvider) {
    this.module = module;
    this.consentProvider = consentProvider;
  }

  @Override
  public AdMobMediation get() {
    // The consent is resolved only when get runs, not when the factory is created. Creating this
    // factory therefore triggers no consent lookup.
    return provideAdMobMediation(module, consentProvider.get());
  }

  public static AppModule_ProvideAdMobMediationFactory create(
      AppModule module, Provider<PersonalizedAdsConsent> consentProvider) {
    return new AppModule_ProvideAdMobMediationFactory(module, consentProvider);
  }

  public static AdMobMediation provideAdMobMediation(
      AppModule instance, PersonalizedAdsConsent consent) {
    return Preconditions.checkNotNull(
        instance.provideAdMobMediation(consent),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
