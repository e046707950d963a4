/*
 * Supplies the GlobalApplication that ApplicationProvider returns. The database and analytics
 * factories here each call get() on a Provider of this type every time they build.
 */
package app.di;

import checks.ProvisionChecks;
import com.ralmetia.GlobalApplication;
import javax.inject.Provider;

public final class GlobalApplicationFactory implements Provider {
  private final ApplicationProvider module;

  public GlobalApplicationFactory(ApplicationProvider module) {
    this.module = module;
  }

  public static GlobalApplicationFactory create(ApplicationProvider module) {
    return new GlobalApplicationFactory(module);
  }

  public static GlobalApplication provideGlobalApplication(ApplicationProvider module) {
    return ProvisionChecks.checkNotNull(module.provideGlobalApplication());
  }

  @Override
  public GlobalApplication get() {
    // No other provider is involved, so get() does no lookups of its own first.
    return provideGlobalApplication(module);
  }
}
