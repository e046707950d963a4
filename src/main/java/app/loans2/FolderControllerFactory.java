/*
 * Makes FiltersCache objects as a javax.inject Provider. Each get reads one PrefsStore from the
 * stored provider, and provide wraps it in a new FiltersCache, so separate gets yield separate
 * FiltersCache objects.
 */
package app.loans2;

import prefs.PrefsStore;

import javax.inject.Provider;

public final class FolderControllerFactory implements Provider<FiltersCache> {
  private final Provider<PrefsStore> prefsStore;

  public FolderControllerFactory(Provider<PrefsStore> prefsStore) {
    this.prefsStore = prefsStore;
  }

  @Override
  public FiltersCache get() {
    return provide(prefsStore.get());
  }

  public static FolderControllerFactory create(Provider<PrefsStore> prefsStore) {
    return new FolderControllerFactory(prefsStore);
  }

  public static FiltersCache provide(PrefsStore prefsStore) {
    return new FiltersCache(prefsStore);
  }
}
