/*
 * Supplies the MessagesDao that DatabaseModule builds from a MessagesDatabase. get() fetches the
 * database from its provider first and passes it to the module, whose result goes through
 * ProvisionChecks.checkNotNull.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.messages.data.MessagesDatabase;
import messages.MessagesDao;
import javax.inject.Provider;

public final class MessagesDaoFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<MessagesDatabase> databaseProvider;

  public MessagesDaoFactory(DatabaseModule module,
      Provider<MessagesDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static MessagesDaoFactory create(DatabaseModule module,
      Provider<MessagesDatabase> databaseProvider) {
    return new MessagesDaoFactory(module, databaseProvider);
  }

  /**
   * A caller that already holds a MessagesDatabase can use this static form directly and skip the
   * provider.
   */
  public static MessagesDao provideMessagesDao(DatabaseModule module,
      MessagesDatabase database) {
    return ProvisionChecks.checkNotNull(module.providesMessagesDao(database));
  }

  @Override
  public MessagesDao get() {
    return provideMessagesDao(module, databaseProvider.get());
  }
}
