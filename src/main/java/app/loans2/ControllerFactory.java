/*
 * Provides ShortcutHelper objects as a javax.inject Provider, each built from a GlobalApplication
 * and a RedirectImageLoader. The factory stores the two providers unchanged. On get it resolves
 * both, application first, and provide constructs a fresh ShortcutHelper. provide is static, so
 * callers that already hold both objects can skip the providers.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class ControllerFactory implements Provider<ShortcutHelper> {
  private final Provider<GlobalApplication> application;

  private final Provider<RedirectImageLoader> redirectImageLoader;

  public ControllerFactory(Provider<GlobalApplication> application,
      Provider<RedirectImageLoader> redirectImageLoader) {
    this.application = application;
    this.redirectImageLoader = redirectImageLoader;
  }

  @Override
  public ShortcutHelper get() {
    return provide(application.get(), redirectImageLoader.get());
  }

  public static ControllerFactory create(Provider<GlobalApplication> application,
      Provider<RedirectImageLoader> redirectImageLoader) {
    return new ControllerFactory(application, redirectImageLoader);
  }

  public static ShortcutHelper provide(GlobalApplication application,
      RedirectImageLoader redirectImageLoader) {
    return new ShortcutHelper(application, redirectImageLoader);
  }
}
