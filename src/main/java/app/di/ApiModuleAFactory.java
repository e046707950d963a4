package app.di;

import checks.ProvisionChecks;
import assignments.AssignmentsCache;
import javax.inject.Provider;

public final class ApiModuleAFactory implements Provider {
  private final ServiceModule module;

  public ApiModuleAFactory(ServiceModule module) {
    this.module = module;
  }

  public static ApiModuleAFactory create(ServiceModule module) {
    return new ApiModuleAFactory(module);
  }

  /**
   * The provided type and the module method name differ; this binds whatever provideStore returns
   * as the AssignmentsCache.
   */
  public static AssignmentsCache provideApiA(ServiceModule module) {
    return ProvisionChecks.checkNotNull(module.resolveAssignmentsCache());
  }

  @Override
  public AssignmentsCache get() {
    return provideApiA(module);
  }
}
