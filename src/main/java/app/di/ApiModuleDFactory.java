package app.di;

import checks.ProvisionChecks;
import services.FileStore;
import javax.inject.Provider;

public final class ApiModuleDFactory implements Provider {
  private final ServiceModule module;

  public ApiModuleDFactory(ServiceModule module) {
    this.module = module;
  }

  public static ApiModuleDFactory create(ServiceModule module) {
    return new ApiModuleDFactory(module);
  }

  /**
   * The bound type is FileStore, filled from resolveFileStore; the check rejects a null return.
   */
  public static FileStore provideFileStore(ServiceModule module) {
    return ProvisionChecks.checkNotNull(module.resolveFileStore());
  }

  @Override
  public FileStore get() {
    return provideFileStore(module);
  }
}
