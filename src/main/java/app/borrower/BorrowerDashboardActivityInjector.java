/*
 * Static setters write six collaborators straight into matching fields of a
 * BorrowerDashboardActivity, one setter per field. Each setter only assigns: nothing is checked or
 * copied, and a null is stored as given. The caller must run them before the activity reads those
 * fields.
 */
package app.borrower;

import app.dashboard.items.Navigator;
import app.contacts3.SessionProfileRepository;
import app.loans2.HomeActivityProvider;
import app.session.PermissionChecker;
import prefs.PrefsStore;

import com.ralmetia.GlobalApplication;
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;

public final class BorrowerDashboardActivityInjector {
  /**
   * This class is in a different package from the activity, so each target field must stay public
   * or these assignments stop compiling.
   */
  public static void injectApplication(BorrowerDashboardActivity instance,
      GlobalApplication application) {
    instance.app = application;
  }

  public static void injectNavigator(BorrowerDashboardActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectMyLoanActivityResolver(BorrowerDashboardActivity instance,
      HomeActivityProvider myLoanActivityResolver) {
    instance.myLoanActivityResolver = myLoanActivityResolver;
  }

  public static void injectPermissions(BorrowerDashboardActivity instance,
      PermissionChecker permissions) {
    instance.permissions = permissions;
  }

  public static void injectPrefsStore(BorrowerDashboardActivity instance, PrefsStore prefsStore) {
    instance.prefsStore = prefsStore;
  }

  public static void injectProfileProvider(BorrowerDashboardActivity instance,
      SessionProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
