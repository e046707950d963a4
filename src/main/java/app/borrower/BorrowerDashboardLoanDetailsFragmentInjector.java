package app.borrower;

import app.contacts3.SessionProfileRepository;
import app.loans2.AssignmentRepository;
import app.loans2.RedirectImageLoader;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanDetailsFragment;

public final class BorrowerDashboardLoanDetailsFragmentInjector {
  public static void injectLoanPresenter(BorrowerDashboardLoanDetailsFragment instance,
      AssignmentRepository assignmentsProvider) {
    instance.assignmentsProvider = assignmentsProvider;
  }

  public static void injectApiService(BorrowerDashboardLoanDetailsFragment instance,
      RedirectImageLoader imageLoader) {
    // Assigned as given; nothing here checks for null.
    instance.imageLoader = imageLoader;
  }

  public static void injectScreenRouter(BorrowerDashboardLoanDetailsFragment instance,
      SessionProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
