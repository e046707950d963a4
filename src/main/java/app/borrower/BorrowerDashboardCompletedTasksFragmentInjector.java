package app.borrower;

import app.contacts3.SessionProfileRepository;
import app.loans2.AssignmentRepository;
import app.loans2.RedirectImageLoader;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardCompletedTasksFragment;

public final class BorrowerDashboardCompletedTasksFragmentInjector {
  public static void injectTaskPresenter(BorrowerDashboardCompletedTasksFragment instance,
      AssignmentRepository assignmentsProvider) {
    // The AssignmentRepository lands in assignmentsProvider; the method name does not match it.
    instance.assignmentsProvider = assignmentsProvider;
  }

  public static void injectApiService(BorrowerDashboardCompletedTasksFragment instance,
      RedirectImageLoader imageLoader) {
    // Stored without a null check; later use relies on injection having run first.
    instance.redirectImageLoader = imageLoader;
  }

  public static void injectScreenRouter(BorrowerDashboardCompletedTasksFragment instance,
      SessionProfileRepository sessionProfileRepository) {
    // Sets sessionProfileRepository regardless of the ScreenRouter method name.
    instance.sessionProfileRepository = sessionProfileRepository;
  }
}
