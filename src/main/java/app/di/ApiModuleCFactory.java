/*
 * Supplies the Client resolved by ServiceModule, either through the static provideClient or
 * through get() on a factory made by create.
 */
package app.di;

import checks.ProvisionChecks;
import services.Client;
import javax.inject.Provider;

public final class ApiModuleCFactory implements Provider {
  private final ServiceModule module;

  public ApiModuleCFactory(ServiceModule module) {
    this.module = module;
  }

  public static ApiModuleCFactory create(ServiceModule module) {
    return new ApiModuleCFactory(module);
  }

  public static Client provideClient(ServiceModule module) {
    return ProvisionChecks.checkNotNull(module.resolveClient());
  }

  @Override
  public Client get() {
    // Nothing is cached here, so each call goes back to the module.
    return provideClient(module);
  }
}
