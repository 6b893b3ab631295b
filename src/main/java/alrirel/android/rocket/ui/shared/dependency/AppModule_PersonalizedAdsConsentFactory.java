/*
 * Builds a PersonalizedAdsConsent from a Gdpr and a PersonalizedAdsConsentStorage through
 * AppModule.personalizedAdsConsent. get asks the Gdpr provider first and the storage provider
 * second. It then forwards both to the static personalizedAdsConsent method, which calls the
 * module and throws a NullPointerException on a null result.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alrirel.android.rocket.privacy.Gdpr;
import alrirel.android.rocket.privacy.PersonalizedAdsConsent;
import alrirel.android.rocket.privacy.PersonalizedAdsConsentStorage;

public final class AppModule_PersonalizedAdsConsentFactory
    implements Factory<PersonalizedAdsConsent> {
  private final AppModule module;

  private final Provider<Gdpr> gdprProvider;

  private final Provider<PersonalizedAdsConsentStorage> personalizedAdsConsentStorageProvider;

  public AppModule_PersonalizedAdsConsentFactory(
      AppModule module,
      Provider<Gdpr> gdprProvider,
      Provider<PersonalizedAdsConsentStorage> personalizedAdsConsentStorageProvider) {
    this.module = module;
    this.gdprProvider = gdprProvider;
    this.personalizedAdsConsentStorageProvider = personalizedAdsConsentStorageProvider;
  }

  @Override
  public PersonalizedAdsConsent get() {
    // Both providers are consulted on every get call. Whether they return the same instances each
    // time depends on the providers, not on this factory.
    return personalizedAdsConsent(
        module, gdprProvider.get(), personalizedAdsConsentStorageProvider.get());
  }

  public static AppModule_PersonalizedAdsConsentFactory create(
      AppModule module,
      Provider<Gdpr> gdprProvider,
      Provider<PersonalizedAdsConsentStorage> personalizedAdsConsentStorageProvider) {
    return new AppModule_PersonalizedAdsConsentFactory(
        module, gdprProvider, personalizedAdsConsentStorageProvider);
  }

  public static PersonalizedAdsConsent personalizedAdsConsent(
      AppModule instance, Gdpr gdpr, PersonalizedAdsConsentStorage storage) {
    // The storage reaches the module as its second argument. A null consent object from the module
    // is reported here as a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.personalizedAdsConsent(gdpr, storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
