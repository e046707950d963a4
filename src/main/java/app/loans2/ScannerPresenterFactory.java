/*
 * Builds AssignmentRepository objects as a javax.inject Provider from a GlobalApplication, an
 * ApiClientManager, an AssignmentsCache and a ScannerUtils. The constructor and create only keep
 * the four providers. get resolves them left to right and passes them to provide, which constructs
 * a new AssignmentRepository per call. Each borrower dashboard fragment injector in this package
 * takes an AssignmentRepository, the type produced here.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;
import com.ralmetia.scanner.utils.ScannerUtils;

import api.ApiClientManager;

import assignments.AssignmentsCache;

import javax.inject.Provider;

public final class ScannerPresenterFactory implements Provider<AssignmentRepository> {
  private final Provider<GlobalApplication> application;

  private final Provider<ApiClientManager> apiClientManager;

  private final Provider<AssignmentsCache> assignmentsCache;

  private final Provider<ScannerUtils> scannerUtils;

  public ScannerPresenterFactory(Provider<GlobalApplication> application,
      Provider<ApiClientManager> apiClientManager, Provider<AssignmentsCache> assignmentsCache,
      Provider<ScannerUtils> scannerUtils) {
    this.application = application;
    this.apiClientManager = apiClientManager;
    this.assignmentsCache = assignmentsCache;
    this.scannerUtils = scannerUtils;
  }

  @Override
  public AssignmentRepository get() {
    return provide(application.get(), apiClientManager.get(), assignmentsCache.get(), scannerUtils.get());
  }

  public static ScannerPresenterFactory create(Provider<GlobalApplication> application,
      Provider<ApiClientManager> apiClientManager, Provider<AssignmentsCache> assignmentsCache,
      Provider<ScannerUtils> scannerUtils) {
    return new ScannerPresenterFactory(application, apiClientManager, assignmentsCache, scannerUtils);
  }

  /**
   * Distinct parameter types mean a wrong argument order fails to compile rather than mixing up
   * collaborators.
   */
  public static AssignmentRepository provide(GlobalApplication application,
      ApiClientManager apiClientManager, AssignmentsCache assignmentsCache,
      ScannerUtils scannerUtils) {
    return new AssignmentRepository(application, apiClientManager, assignmentsCache, scannerUtils);
  }
}
