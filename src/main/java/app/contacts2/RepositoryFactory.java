/*
 * A javax.inject Provider that turns a PrefsStore provider into ContactsMetaStore objects. get
 * reads one PrefsStore and provide wraps it in a new ContactsMetaStore each time, while create
 * only builds the factory around the provider.
 */
package app.contacts2;

import prefs.PrefsStore;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider<ContactsMetaStore> {
  private final Provider<PrefsStore> prefsStore;

  public RepositoryFactory(Provider<PrefsStore> prefsStore) {
    this.prefsStore = prefsStore;
  }

  @Override
  public ContactsMetaStore get() {
    return provide(prefsStore.get());
  }

  public static RepositoryFactory create(Provider<PrefsStore> prefsStore) {
    return new RepositoryFactory(prefsStore);
  }

  public static ContactsMetaStore provide(PrefsStore prefsStore) {
    return new ContactsMetaStore(prefsStore);
  }
}
