/*
 * Static setters assign an AssignmentRepository, a RedirectImageLoader and a
 * SessionProfileRepository directly to fields of a BorrowerDashboardFolderFragment. They keep no
 * state and check nothing, so a null argument becomes the field's value, and the calls must come
 * before any use of those fields.
 */
package app.borrower;

import app.contacts3.SessionProfileRepository;
import app.loans2.AssignmentRepository;
import app.loans2.RedirectImageLoader;

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment;

public final class BorrowerDashboardFolderFragmentInjector {
  public static void injectAssignmentsProvider(BorrowerDashboardFolderFragment instance,
      AssignmentRepository assignmentsProvider) {
    instance.assignmentsProvider = assignmentsProvider;
  }

  public static void injectImageLoader(BorrowerDashboardFolderFragment instance,
      RedirectImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectProfileProvider(BorrowerDashboardFolderFragment instance,
      SessionProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
