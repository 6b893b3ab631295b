/*
 * Supplies the CurrentActivityMonitor from AppModule.currentActivityMonitor; it has no inputs and
 * calls the module method on every get.
 */
package alrirel.android.rocket.ui.shared.dependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alrirel.android.rocket.ui.shared.permission.CurrentActivityMonitor;

public final class AppModule_CurrentActivityMonitorFactory implements Factory<CurrentActivityMonitor> {
  private final AppModule module;

  public AppModule_CurrentActivityMonitorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CurrentActivityMonitor get() {
    return currentActivityMonitor(module);
  }

  public static AppModule_CurrentActivityMonitorFactory create(AppModule module) {
    return new AppModule_CurrentActivityMonitorFactory(module);
  }

  public static CurrentActivityMonitor currentActivityMonitor(AppModule instance) {
    // Rejects a null monitor from the module with a NullPointerException, so get always returns an
    // object or throws.
    return Preconditions.checkNotNull(instance.currentActivityMonitor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
