package app.borrower;

import app.contacts3.SessionProfileRepository;
import app.loans2.AssignmentRepository;
import app.loans2.RedirectImageLoader;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanDetailsFragment;

public final class BorrowerDashboardLoanDetailsFragmentInjector {
  public static void injectLoanPresenter(BorrowerDashboardLoanDetailsFragment instance,
      AssignmentRepository dashboardNavigator) {
    // An AssignmentRepository is stored in dashboardNavigator, whatever the method name says.
    instance.dashboardNavigator = dashboardNavigator;
  }

  public static void injectApiService(BorrowerDashboardLoanDetailsFragment instance,
      RedirectImageLoader imageLoader) {
    // Assigned as given; nothing here checks for null.
    instance.imageLoader = imageLoader;
  }

  public static void injectScreenRouter(BorrowerDashboardLoanDetailsFragment instance,
      SessionProfileRepository analyticsTracker) {
    // The field named analyticsTracker holds a SessionProfileRepository.
    instance.analyticsTracker = analyticsTracker;
  }
}
