/*
 * Supplies the FirebaseAnalytics instance that AnalyticsModule builds from the application object.
 * get() takes the application from its provider and then calls the module, and no instance is
 * cached here.
 */
package app.di;

import checks.ProvisionChecks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Provider {
  private final AnalyticsModule module;

  private final Provider<GlobalApplication> applicationProvider;

  public FirebaseAnalyticsFactory(AnalyticsModule module,
      Provider<GlobalApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static FirebaseAnalyticsFactory create(AnalyticsModule module,
      Provider<GlobalApplication> applicationProvider) {
    return new FirebaseAnalyticsFactory(module, applicationProvider);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(AnalyticsModule module,
      GlobalApplication application) {
    // The module's provideFirebaseAnalytics has the same name as this method but takes only the
    // application. Its result passes through ProvisionChecks.checkNotNull before it is returned.
    return ProvisionChecks.checkNotNull(module.provideFirebaseAnalytics(application));
  }

  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module, applicationProvider.get());
  }
}
