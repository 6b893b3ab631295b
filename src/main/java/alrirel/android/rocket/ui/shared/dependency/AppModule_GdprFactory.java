/*
 * Supplies the Gdpr from AppModule.gdpr, calling the module method on every get.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.privacy.Gdpr;

public final class AppModule_GdprFactory implements Factory<Gdpr> {
  private final AppModule module;

  public AppModule_GdprFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gdpr get() {
    return gdpr(module);
  }

  public static AppModule_GdprFactory create(AppModule module) {
    return new AppModule_GdprFactory(module);
  }

  public static Gdpr gdpr(AppModule instance) {
    // checkNotNull turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNull(instance.gdpr(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
