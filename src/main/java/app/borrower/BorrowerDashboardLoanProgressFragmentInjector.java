/*
 * Static setters place an AssignmentRepository, a RedirectImageLoader and a
 * SessionProfileRepository into the fields of a BorrowerDashboardLoanProgressFragment. Each setter
 * is a single assignment with no checks, and calling one twice keeps only the later value.
 */
package app.borrower;

import app.contacts3.SessionProfileRepository;
import app.loans2.AssignmentRepository;
import app.loans2.RedirectImageLoader;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanProgressFragment;

public final class BorrowerDashboardLoanProgressFragmentInjector {
  public static void injectAssignmentsProvider(BorrowerDashboardLoanProgressFragment instance,
      AssignmentRepository assignmentsProvider) {
    instance.assignmentsProvider = assignmentsProvider;
  }

  public static void injectImageLoader(BorrowerDashboardLoanProgressFragment instance,
      RedirectImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectProfileProvider(BorrowerDashboardLoanProgressFragment instance,
      SessionProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
