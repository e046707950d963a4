/*
 * Supplies a RequestsDao that DatabaseModule builds from the SNDatabase, fetching the database
 * from its provider on each get() call.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.core.data.SNDatabase;
import form.request.RequestsDao;
import javax.inject.Provider;

public final class SNServiceFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<SNDatabase> databaseProvider;

  public SNServiceFactory(DatabaseModule module, Provider<SNDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * create and the public constructor build the same factory. Either way, the module and provider
   * are held in final fields for the factory's whole lifetime.
   */
  public static SNServiceFactory create(DatabaseModule module,
      Provider<SNDatabase> databaseProvider) {
    return new SNServiceFactory(module, databaseProvider);
  }

  /**
   * Binds the module's RequestsDao despite the factory name; the check rejects a null
   * return.
   */
  public static RequestsDao provideRequestsDao(DatabaseModule module, SNDatabase database) {
    return ProvisionChecks.checkNotNull(module.providesRequestsDao(database));
  }

  @Override
  public RequestsDao get() {
    return provideRequestsDao(module, databaseProvider.get());
  }
}
