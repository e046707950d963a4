/*
 * Supplies a LoanCacheDao that DatabaseModule builds from a ChatDatabase. get() first takes the
 * database from its provider, then hands it to the module, whose result is passed through
 * ProvisionChecks.checkNotNull.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.chat.data.ChatDatabase;
import loans.cache.LoanCacheDao;
import javax.inject.Provider;

public final class ChatDaoFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<ChatDatabase> databaseProvider;

  public ChatDaoFactory(DatabaseModule module, Provider<ChatDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static ChatDaoFactory create(DatabaseModule module,
      Provider<ChatDatabase> databaseProvider) {
    return new ChatDaoFactory(module, databaseProvider);
  }

  /**
   * The chat database's DAO is bound as a LoanCacheDao here.
   */
  public static LoanCacheDao provideLoanCacheDao(DatabaseModule module, ChatDatabase database) {
    return ProvisionChecks.checkNotNull(module.providesLoanCacheDao(database));
  }

  @Override
  public LoanCacheDao get() {
    // The database provider is called once per call and before the module, so if that provider
    // throws, the DAO is never built.
    return provideLoanCacheDao(module, databaseProvider.get());
  }
}
