/*
 * Supplies the MessagesDatabase that DatabaseModule resolves for the application object. get()
 * takes that object from its provider on each call and keeps no instance. Whether repeated calls
 * share one database therefore rests with the module.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.GlobalApplication;
import com.ralmetia.messages.data.MessagesDatabase;
import javax.inject.Provider;

public final class MessagesDatabaseFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<GlobalApplication> applicationProvider;

  public MessagesDatabaseFactory(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static MessagesDatabaseFactory create(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    return new MessagesDatabaseFactory(module, applicationProvider);
  }

  public static MessagesDatabase provideMessagesDatabase(DatabaseModule module,
      GlobalApplication application) {
    // The module's result is returned through ProvisionChecks.checkNotNull, not directly.
    return ProvisionChecks.checkNotNull(module.resolveMessagesDatabase(application));
  }

  @Override
  public MessagesDatabase get() {
    return provideMessagesDatabase(module, applicationProvider.get());
  }
}
