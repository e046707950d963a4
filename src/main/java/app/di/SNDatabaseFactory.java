/*
 * Supplies the SNDatabase that DatabaseModule resolves for the application object. Four SN DAO
 * factories here take a Provider of this type and call it once per get().
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.GlobalApplication;
import com.ralmetia.core.data.SNDatabase;
import javax.inject.Provider;

public final class SNDatabaseFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<GlobalApplication> applicationProvider;

  public SNDatabaseFactory(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static SNDatabaseFactory create(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    return new SNDatabaseFactory(module, applicationProvider);
  }

  public static SNDatabase provideSNDatabase(DatabaseModule module, GlobalApplication application) {
    return ProvisionChecks.checkNotNull(module.resolveSNDatabase(application));
  }

  @Override
  public SNDatabase get() {
    // The application is fetched first, and the module's result then passes through
    // ProvisionChecks.checkNotNull.
    return provideSNDatabase(module, applicationProvider.get());
  }
}
