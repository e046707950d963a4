package app.di;

import checks.ProvisionChecks;
import services.Clock;
import javax.inject.Provider;

public final class ApiModuleBFactory implements Provider {
  private final ServiceModule module;

  public ApiModuleBFactory(ServiceModule module) {
    this.module = module;
  }

  public static ApiModuleBFactory create(ServiceModule module) {
    return new ApiModuleBFactory(module);
  }

  /**
   * The bound type is Clock, filled from resolveClock; the check rejects a null return.
   */
  public static Clock provideClock(ServiceModule module) {
    return ProvisionChecks.checkNotNull(module.resolveClock());
  }

  @Override
  public Clock get() {
    return provideClock(module);
  }
}
