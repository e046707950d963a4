/*
 * Supplies the Tracker resolved by ServiceModule, either through the static provideTracker or
 * through get() on a factory made by create.
 */
package app.di;

import checks.ProvisionChecks;
import services.Tracker;
import javax.inject.Provider;

public final class ApiModuleEFactory implements Provider {
  private final ServiceModule module;

  public ApiModuleEFactory(ServiceModule module) {
    this.module = module;
  }

  public static ApiModuleEFactory create(ServiceModule module) {
    return new ApiModuleEFactory(module);
  }

  public static Tracker provideTracker(ServiceModule module) {
    return ProvisionChecks.checkNotNull(module.resolveTracker());
  }

  @Override
  public Tracker get() {
    // Nothing is cached here, so each call goes back to the module.
    return provideTracker(module);
  }
}
