/*
 * Supplies a PersonalizedAdsConsentStorage from AppModule.providePersonalizedAdsConsentStorage,
 * which takes no arguments. get simply delegates to the static method of the same name.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.privacy.PersonalizedAdsConsentStorage;

public final class AppModule_ProvidePersonalizedAdsConsentStorageFactory
    implements Factory<PersonalizedAdsConsentStorage> {
  private final AppModule module;

  public AppModule_ProvidePersonalizedAdsConsentStorageFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PersonalizedAdsConsentStorage get() {
    return providePersonalizedAdsConsentStorage(module);
  }

  /**
   * Has the same effect as calling the constructor with the same module.
   */
  public static AppModule_ProvidePersonalizedAdsConsentStorageFactory create(AppModule module) {
    return new AppModule_ProvidePersonalizedAdsConsentStorageFactory(module);
  }

  public static PersonalizedAdsConsentStorage providePersonalizedAdsConsentStorage(
      AppModule instance) {
    // If the module returns null instead of a storage object, a NullPointerException carrying the
    // message below is raised.
    return Preconditions.checkNotNull(
        instance.providePersonalizedAdsConsentStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
