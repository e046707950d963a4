/*
 * Builds LoanInteractor objects as a javax.inject Provider from five collaborators: an
 * ApiClientManager, a LoanRepository, a FormRequestRepository, a DisclosurePackageDao2 and a
 * PermissionChecker. The factory leaves their providers untouched until get, which reads each one
 * once and forwards the values to provide. provide calls the LoanInteractor constructor, so every
 * get returns a new interactor; whether its collaborators are shared depends on what the providers
 * return.
 */
package app.loans2;

import api.ApiClientManager;

import app.loans.LoanRepository;
import app.session.PermissionChecker;

import form.request.FormRequestRepository;

import disclosures.DisclosurePackageDao2;

import javax.inject.Provider;

public final class ActionFactory implements Provider<LoanInteractor> {
  private final Provider<ApiClientManager> apiClientManager;

  private final Provider<LoanRepository> loanRepository;

  private final Provider<FormRequestRepository> formRequestRepository;

  private final Provider<DisclosurePackageDao2> disclosurePackageDao;

  private final Provider<PermissionChecker> permissionChecker;

  public ActionFactory(Provider<ApiClientManager> apiClientManager,
      Provider<LoanRepository> loanRepository,
      Provider<FormRequestRepository> formRequestRepository,
      Provider<DisclosurePackageDao2> disclosurePackageDao,
      Provider<PermissionChecker> permissionChecker) {
    this.apiClientManager = apiClientManager;
    this.loanRepository = loanRepository;
    this.formRequestRepository = formRequestRepository;
    this.disclosurePackageDao = disclosurePackageDao;
    this.permissionChecker = permissionChecker;
  }

  @Override
  public LoanInteractor get() {
    // Arguments are evaluated left to right, so apiClientManager is resolved first and
    // permissionChecker last. A provider that throws stops the build before any later provider
    // runs.
    return provide(apiClientManager.get(), loanRepository.get(), formRequestRepository.get(), disclosurePackageDao.get(), permissionChecker.get());
  }

  public static ActionFactory create(Provider<ApiClientManager> apiClientManager,
      Provider<LoanRepository> loanRepository,
      Provider<FormRequestRepository> formRequestRepository,
      Provider<DisclosurePackageDao2> disclosurePackageDao,
      Provider<PermissionChecker> permissionChecker) {
    return new ActionFactory(apiClientManager, loanRepository, formRequestRepository, disclosurePackageDao, permissionChecker);
  }

  /**
   * All five parameter types differ, so a call with misordered arguments fails to compile rather
   * than swapping dependencies.
   */
  public static LoanInteractor provide(ApiClientManager apiClientManager,
      LoanRepository loanRepository, FormRequestRepository formRequestRepository,
      DisclosurePackageDao2 disclosurePackageDao, PermissionChecker permissionChecker) {
    return new LoanInteractor(apiClientManager, loanRepository, formRequestRepository, disclosurePackageDao, permissionChecker);
  }
}
