/*
 * Supplies the ChatDatabase that DatabaseModule resolves for the application object, which get()
 * fetches from its provider on every call before it asks the module.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.GlobalApplication;
import com.ralmetia.chat.data.ChatDatabase;
import javax.inject.Provider;

public final class ChatDatabaseFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<GlobalApplication> applicationProvider;

  public ChatDatabaseFactory(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ChatDatabaseFactory create(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    return new ChatDatabaseFactory(module, applicationProvider);
  }

  /**
   * The static form lets a caller that already holds the application skip the provider. The
   * module's result is returned through ProvisionChecks.checkNotNull.
   */
  public static ChatDatabase provideChatDatabase(DatabaseModule module, GlobalApplication app) {
    return ProvisionChecks.checkNotNull(module.resolveChatDatabase(app));
  }

  @Override
  public ChatDatabase get() {
    return provideChatDatabase(module, applicationProvider.get());
  }
}
