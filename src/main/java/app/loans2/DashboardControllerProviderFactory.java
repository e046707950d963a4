/*
 * Supplies LetterRepository objects as a javax.inject Provider, combining a GlobalApplication, a
 * CustomStringLoader, an ApiClientManager, a LoanRepository, a LogUtils and a PermissionChecker.
 * The constructor and create only hold the six providers. get resolves them left to right and
 * passes the values to provide, which constructs a new LetterRepository on each call. A
 * LetterRepository is one of the thirteen inputs that DashboardAssemblerFactory passes to
 * AppDataUpdater.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;

import api.ApiClientManager;

import app.loans.LoanRepository;
import app.session.PermissionChecker;
import app.stats.LogUtils;

import belnevik.CustomStringLoader;

import javax.inject.Provider;

public final class DashboardControllerProviderFactory implements Provider<LetterRepository> {
  private final Provider<GlobalApplication> application;

  private final Provider<CustomStringLoader> customStringLoader;

  private final Provider<ApiClientManager> apiClientManager;

  private final Provider<LoanRepository> loanRepository;

  private final Provider<LogUtils> logUtils;

  private final Provider<PermissionChecker> permissionChecker;

  /**
   * Stores each provider as given without calling it, so a misconfigured dependency fails only
   * when get runs.
   */
  public DashboardControllerProviderFactory(Provider<GlobalApplication> application,
      Provider<CustomStringLoader> customStringLoader,
      Provider<ApiClientManager> apiClientManager, Provider<LoanRepository> loanRepository,
      Provider<LogUtils> logUtils, Provider<PermissionChecker> permissionChecker) {
    this.application = application;
    this.customStringLoader = customStringLoader;
    this.apiClientManager = apiClientManager;
    this.loanRepository = loanRepository;
    this.logUtils = logUtils;
    this.permissionChecker = permissionChecker;
  }

  @Override
  public LetterRepository get() {
    // If any provider throws, the providers after it in the argument list are not reached and no
    // LetterRepository is built.
    return provide(application.get(), customStringLoader.get(), apiClientManager.get(), loanRepository.get(), logUtils.get(), permissionChecker.get());
  }

  public static DashboardControllerProviderFactory create(
      Provider<GlobalApplication> application, Provider<CustomStringLoader> customStringLoader,
      Provider<ApiClientManager> apiClientManager, Provider<LoanRepository> loanRepository,
      Provider<LogUtils> logUtils, Provider<PermissionChecker> permissionChecker) {
    return new DashboardControllerProviderFactory(application, customStringLoader, apiClientManager, loanRepository, logUtils, permissionChecker);
  }

  /**
   * Callers that already hold the six objects can use this method directly and skip the providers.
   */
  public static LetterRepository provide(GlobalApplication application,
      CustomStringLoader customStringLoader, ApiClientManager apiClientManager,
      LoanRepository loanRepository, LogUtils logUtils, PermissionChecker permissionChecker) {
    return new LetterRepository(application, customStringLoader, apiClientManager, loanRepository, logUtils, permissionChecker);
  }
}
