/*
 * Supplies the RssDatabase that DatabaseModule resolves for the application object, which get()
 * fetches from its provider before each module call.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.GlobalApplication;
import com.ralmetia.rss.data.RssDatabase;
import javax.inject.Provider;

public final class RssDatabaseFactory implements Provider {
  private final DatabaseModule module;

  private final Provider<GlobalApplication> applicationProvider;

  public RssDatabaseFactory(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static RssDatabaseFactory create(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    return new RssDatabaseFactory(module, applicationProvider);
  }

  /**
   * A caller that already holds the application can use this static form. The module's result is
   * returned through ProvisionChecks.checkNotNull, and nothing is kept between calls.
   */
  public static RssDatabase provideRssDatabase(DatabaseModule module, GlobalApplication application) {
    return ProvisionChecks.checkNotNull(module.resolveRssDatabase(application));
  }

  @Override
  public RssDatabase get() {
    return provideRssDatabase(module, applicationProvider.get());
  }
}
