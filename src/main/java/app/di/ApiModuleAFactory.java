/*
 * Supplies the AssignmentsCache that ServiceModule resolves, either through the static provide
 * method or through get() on an instance built by create.
 */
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

  public static AssignmentsCache provideAssignmentsCache(ServiceModule module) {
    return ProvisionChecks.checkNotNull(module.resolveAssignmentsCache());
  }

  @Override
  public AssignmentsCache get() {
    // No instance is kept here, so every call asks the module again.
    return provideAssignmentsCache(module);
  }
}
