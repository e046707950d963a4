/*
 * Supplies a DisclosurePackageDao that DatabaseModule builds from the SNDatabase. get() fetches
 * the database from its provider on each call and keeps no DAO of its own.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.core.data.SNDatabase;
import disclosures.DisclosurePackageDao;
import javax.inject.Provider;

public final class SNHelperFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<SNDatabase> databaseProvider;

  public SNHelperFactory(DatabaseModule module, Provider<SNDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static SNHelperFactory create(DatabaseModule module,
      Provider<SNDatabase> databaseProvider) {
    return new SNHelperFactory(module, databaseProvider);
  }

  /**
   * Binds the module's DisclosurePackageDao despite the factory name; the check
   * rejects a null return.
   */
  public static DisclosurePackageDao provideDisclosurePackageDao(DatabaseModule module, SNDatabase database) {
    return ProvisionChecks.checkNotNull(module.providesDisclosurePackageDao(database));
  }

  @Override
  public DisclosurePackageDao get() {
    // Each call repeats the database lookup, and if the provider throws, the module is never
    // reached.
    return provideDisclosurePackageDao(module, databaseProvider.get());
  }
}
