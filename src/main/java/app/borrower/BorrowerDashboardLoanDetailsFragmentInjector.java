/*
 * Three static setters fill the assignmentsProvider, imageLoader and profileProvider fields of a
 * BorrowerDashboardLoanDetailsFragment by direct assignment. No value is checked or copied, and
 * the fragment holds the exact references passed, so each setter must be called before the
 * fragment first reads that field.
 */
package app.borrower;

import app.contacts3.SessionProfileRepository;
import app.loans2.AssignmentRepository;
import app.loans2.RedirectImageLoader;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanDetailsFragment;

public final class BorrowerDashboardLoanDetailsFragmentInjector {
  public static void injectAssignmentsProvider(BorrowerDashboardLoanDetailsFragment instance,
      AssignmentRepository assignmentsProvider) {
    instance.assignmentsProvider = assignmentsProvider;
  }

  public static void injectImageLoader(BorrowerDashboardLoanDetailsFragment instance,
      RedirectImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectProfileProvider(BorrowerDashboardLoanDetailsFragment instance,
      SessionProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
