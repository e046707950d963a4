/*
 * Provides ScreenshotManager objects as a javax.inject Provider, using a GlobalApplication and a
 * PrefsStore. The factory holds both providers until get, which resolves the application first and
 * then the store. provide wraps them in a new ScreenshotManager on each call.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;

import prefs.PrefsStore;

import javax.inject.Provider;

public final class UserStateFactory implements Provider<ScreenshotManager> {
  private final Provider<GlobalApplication> application;

  private final Provider<PrefsStore> prefsStore;

  public UserStateFactory(Provider<GlobalApplication> application,
      Provider<PrefsStore> prefsStore) {
    this.application = application;
    this.prefsStore = prefsStore;
  }

  @Override
  public ScreenshotManager get() {
    return provide(application.get(), prefsStore.get());
  }

  public static UserStateFactory create(Provider<GlobalApplication> application,
      Provider<PrefsStore> prefsStore) {
    return new UserStateFactory(application, prefsStore);
  }

  public static ScreenshotManager provide(GlobalApplication application, PrefsStore prefsStore) {
    return new ScreenshotManager(application, prefsStore);
  }
}
