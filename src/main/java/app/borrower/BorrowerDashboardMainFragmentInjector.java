/*
 * Static setters assign an AssignmentRepository, a RedirectImageLoader and a
 * SessionProfileRepository to a BorrowerDashboardMainFragment. Each is a single unchecked field
 * write, and the caller must make it before the fragment uses that field; the loader goes into the
 * field named picassoUtils.
 */
package app.borrower;

import app.contacts3.SessionProfileRepository;
import app.loans2.AssignmentRepository;
import app.loans2.RedirectImageLoader;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardMainFragment;

public final class BorrowerDashboardMainFragmentInjector {
  public static void injectAssignmentsProvider(BorrowerDashboardMainFragment instance,
      AssignmentRepository assignmentsProvider) {
    instance.assignmentsProvider = assignmentsProvider;
  }

  public static void injectPicassoUtils(BorrowerDashboardMainFragment instance,
      RedirectImageLoader picassoUtils) {
    instance.picassoUtils = picassoUtils;
  }

  public static void injectProfileProvider(BorrowerDashboardMainFragment instance,
      SessionProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
