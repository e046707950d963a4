/*
 * Supplies a RelatedContactDao that DatabaseModule builds from the SNDatabase. get() takes the
 * database from its provider and then asks the module, whose result goes through
 * ProvisionChecks.checkNotNull.
 */
package app.di;

import checks.ProvisionChecks;
import app.loans.RelatedContactDao;
import com.ralmetia.core.data.SNDatabase;
import javax.inject.Provider;

public final class SNDaoFactory implements Provider {
  private final DatabaseModule module;

  /**
   * This field is typed to SNDatabase, the same database provider type that SNHelperFactory,
   * SNRepositoryFactory and SNServiceFactory also take.
   */
  private final Provider<SNDatabase> databaseProvider;

  public SNDaoFactory(DatabaseModule module, Provider<SNDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static SNDaoFactory create(DatabaseModule module, Provider<SNDatabase> databaseProvider) {
    return new SNDaoFactory(module, databaseProvider);
  }

  /**
   * Binds providesRelatedContactDao, built on the core database and not the messages database, as
   * RelatedContactDao.
   */
  public static RelatedContactDao provideRelatedContactDao(DatabaseModule module, SNDatabase database) {
    return ProvisionChecks.checkNotNull(module.providesRelatedContactDao(database));
  }

  @Override
  public RelatedContactDao get() {
    return provideRelatedContactDao(module, databaseProvider.get());
  }
}
