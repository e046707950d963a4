/*
 * A javax.inject Provider for AppShortcutController, whose constructor takes a GlobalApplication,
 * a PermissionChecker and a LogUtils. The constructor and create only keep the three providers, so
 * none is consulted until get. get resolves them in application, permissionChecker, logUtils order
 * and hands them to provide, which constructs a new AppShortcutController on each call.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;

import app.session.PermissionChecker;
import app.stats.LogUtils;

import javax.inject.Provider;

public final class CreditControllerFactory implements Provider<AppShortcutController> {
  private final Provider<GlobalApplication> application;

  private final Provider<PermissionChecker> permissionChecker;

  private final Provider<LogUtils> logUtils;

  public CreditControllerFactory(Provider<GlobalApplication> application,
      Provider<PermissionChecker> permissionChecker, Provider<LogUtils> logUtils) {
    this.application = application;
    this.permissionChecker = permissionChecker;
    this.logUtils = logUtils;
  }

  @Override
  public AppShortcutController get() {
    return provide(application.get(), permissionChecker.get(), logUtils.get());
  }

  public static CreditControllerFactory create(Provider<GlobalApplication> application,
      Provider<PermissionChecker> permissionChecker, Provider<LogUtils> logUtils) {
    return new CreditControllerFactory(application, permissionChecker, logUtils);
  }

  /**
   * Takes objects that are already resolved, so it can build an AppShortcutController without any
   * Provider.
   */
  public static AppShortcutController provide(GlobalApplication application,
      PermissionChecker permissionChecker, LogUtils logUtils) {
    return new AppShortcutController(application, permissionChecker, logUtils);
  }
}
