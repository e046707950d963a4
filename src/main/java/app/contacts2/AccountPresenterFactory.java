/*
 * A javax.inject Provider that builds ProfileCache objects from a GlobalApplication and a
 * PrefsStore. The constructor and create only keep the two providers. get pulls one value from
 * each, in that order, and passes them to provide, which calls the ProfileCache constructor, so
 * each get yields a new ProfileCache.
 */
package app.contacts2;

import prefs.PrefsStore;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class AccountPresenterFactory implements Provider<ProfileCache> {
  private final Provider<GlobalApplication> application;

  private final Provider<PrefsStore> prefsStore;

  public AccountPresenterFactory(Provider<GlobalApplication> application,
      Provider<PrefsStore> prefsStore) {
    this.application = application;
    this.prefsStore = prefsStore;
  }

  @Override
  public ProfileCache get() {
    return provide(application.get(), prefsStore.get());
  }

  public static AccountPresenterFactory create(Provider<GlobalApplication> application,
      Provider<PrefsStore> prefsStore) {
    return new AccountPresenterFactory(application, prefsStore);
  }

  public static ProfileCache provide(GlobalApplication application, PrefsStore prefsStore) {
    return new ProfileCache(application, prefsStore);
  }
}
