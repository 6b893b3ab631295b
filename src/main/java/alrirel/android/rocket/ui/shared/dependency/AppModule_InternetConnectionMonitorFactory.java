/*
 * Supplies the InternetConnectionMonitor from AppModule.internetConnectionMonitor; the factory
 * holds only the module and calls it again on each get.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.ui.main.InternetConnectionMonitor;

public final class AppModule_InternetConnectionMonitorFactory implements Factory<InternetConnectionMonitor> {
  private final AppModule module;

  public AppModule_InternetConnectionMonitorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public InternetConnectionMonitor get() {
    return internetConnectionMonitor(module);
  }

  public static AppModule_InternetConnectionMonitorFactory create(AppModule module) {
    return new AppModule_InternetConnectionMonitorFactory(module);
  }

  public static InternetConnectionMonitor internetConnectionMonitor(AppModule instance) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message rather than returning it.
    return Preconditions.checkNotNull(instance.internetConnectionMonitor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
