/*
 * Supplies a ContactDao that DatabaseModule builds from the SNDatabase. get() fetches the database
 * from its provider and passes the module's result through ProvisionChecks.checkNotNull.
 */
package app.di;

import checks.ProvisionChecks;
import app.contacts2.ContactDao;
import com.ralmetia.core.data.SNDatabase;
import javax.inject.Provider;

public final class SNRepositoryFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<SNDatabase> databaseProvider;

  public SNRepositoryFactory(DatabaseModule module, Provider<SNDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static SNRepositoryFactory create(DatabaseModule module,
      Provider<SNDatabase> databaseProvider) {
    return new SNRepositoryFactory(module, databaseProvider);
  }

  /**
   * Binds the module's ContactDao; the factory name does not match the type it
   * provides.
   */
  public static ContactDao provideContactDao(DatabaseModule module, SNDatabase database) {
    return ProvisionChecks.checkNotNull(module.providesContactDao(database));
  }

  @Override
  public ContactDao get() {
    // Nothing is cached, so each call asks the database provider and then the module again. A
    // failure in the provider stops the call before the module runs.
    return provideContactDao(module, databaseProvider.get());
  }
}
