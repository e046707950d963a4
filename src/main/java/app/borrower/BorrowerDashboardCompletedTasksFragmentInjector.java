/*
 * Static setters give a BorrowerDashboardCompletedTasksFragment its AssignmentRepository,
 * RedirectImageLoader and SessionProfileRepository by plain field assignment. Nothing is
 * validated, and the fragment sees whatever was last assigned, including null, so these setters
 * must run before the fragment uses the fields.
 */
package app.borrower;

import app.contacts3.SessionProfileRepository;
import app.loans2.AssignmentRepository;
import app.loans2.RedirectImageLoader;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardCompletedTasksFragment;

public final class BorrowerDashboardCompletedTasksFragmentInjector {
  public static void injectAssignmentsProvider(BorrowerDashboardCompletedTasksFragment instance,
      AssignmentRepository assignmentsProvider) {
    instance.assignmentsProvider = assignmentsProvider;
  }

  /**
   * The loader is stored in redirectImageLoader, not in an imageLoader field as in the sibling
   * fragments.
   */
  public static void injectRedirectImageLoader(BorrowerDashboardCompletedTasksFragment instance,
      RedirectImageLoader imageLoader) {
    instance.redirectImageLoader = imageLoader;
  }

  public static void injectSessionProfileRepository(BorrowerDashboardCompletedTasksFragment instance,
      SessionProfileRepository sessionProfileRepository) {
    instance.sessionProfileRepository = sessionProfileRepository;
  }
}
