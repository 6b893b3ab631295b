/*
 * Supplies an OnboardingStatus by calling AppModule.onboardingStatus, which takes no other
 * dependencies, on every get call.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.ui.launch.OnboardingStatus;

public final class AppModule_OnboardingStatusFactory implements Factory<OnboardingStatus> {
  private final AppModule module;

  public AppModule_OnboardingStatusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OnboardingStatus get() {
    return onboardingStatus(module);
  }

  public static AppModule_OnboardingStatusFactory create(AppModule module) {
    return new AppModule_OnboardingStatusFactory(module);
  }

  public static OnboardingStatus onboardingStatus(AppModule instance) {
    // The module's result is returned unchanged unless it is null, in which case a
    // NullPointerException with this message is thrown.
    return Preconditions.checkNotNull(
        instance.onboardingStatus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
