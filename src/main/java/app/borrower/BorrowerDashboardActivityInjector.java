package app.borrower;

import app.dashboard.items.Navigator;
import app.contacts3.SessionProfileRepository;
import app.loans2.HomeActivityProvider;
import app.session.PermissionChecker;
import prefs.PrefsStore;

import com.ralmetia.GlobalApplication;
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity;

public final class BorrowerDashboardActivityInjector {
  public static void injectApplication(BorrowerDashboardActivity instance,
      GlobalApplication application) {
    // Assigns straight to the field, so the activity sees this value only once injection has run,
    // not in field initializers.
    instance.app = application;
  }

  public static void injectNavigator(BorrowerDashboardActivity instance, Navigator navigator) {
    // The method and field names differ from the parameter type; the field assigned is what
    // counts.
    instance.borrowerDashboardItemClickUtils = navigator;
  }

  public static void injectSessionStore(BorrowerDashboardActivity instance,
      HomeActivityProvider myLoanActivityResolver) {
    // Despite the method name, this stores a HomeActivityProvider in myLoanActivityResolver.
    instance.myLoanActivityResolver = myLoanActivityResolver;
  }

  public static void injectRepository(BorrowerDashboardActivity instance,
      PermissionChecker permissions) {
    // Despite the method name, this sets the PermissionChecker held in permissions.
    instance.permissions = permissions;
  }

  public static void injectUserSession(BorrowerDashboardActivity instance, PrefsStore prefsStore) {
    instance.prefsStore = prefsStore;
  }

  public static void injectScreenRouter(BorrowerDashboardActivity instance,
      SessionProfileRepository profileProvider) {
    // The field receives the SessionProfileRepository passed in.
    instance.profileProvider = profileProvider;
  }
}
