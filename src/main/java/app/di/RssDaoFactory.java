/*
 * Supplies the RssDao that DatabaseModule builds from an RssDatabase. On each get() call it takes
 * the database from its provider and passes the module's result through
 * ProvisionChecks.checkNotNull.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.rss.data.RssDatabase;
import feed.RssDao;
import javax.inject.Provider;

public final class RssDaoFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<RssDatabase> databaseProvider;

  public RssDaoFactory(DatabaseModule module, Provider<RssDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static RssDaoFactory create(DatabaseModule module,
      Provider<RssDatabase> databaseProvider) {
    return new RssDaoFactory(module, databaseProvider);
  }

  public static RssDao provideRssDao(DatabaseModule module, RssDatabase database) {
    return ProvisionChecks.checkNotNull(module.providesRssDao(database));
  }

  @Override
  public RssDao get() {
    // No DAO is cached here, so every call repeats both the database lookup and the module call.
    return provideRssDao(module, databaseProvider.get());
  }
}
