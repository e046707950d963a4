/*
 * Supplies a new PagedLoansHistory built from a PrefsStore; get() resolves that store from its
 * provider on every call, while provide() builds one directly from a given store.
 */
package app.loans;

import prefs.PrefsStore;

import javax.inject.Provider;

public final class LoanCacheFactory implements Provider {
   private final Provider<PrefsStore> settingsProvider;

   public LoanCacheFactory(Provider<PrefsStore> settingsProvider) {
      this.settingsProvider = settingsProvider;
   }

   public static LoanCacheFactory create(Provider<PrefsStore> settingsProvider) {
      return new LoanCacheFactory(settingsProvider);
   }

   public static PagedLoansHistory provide(PrefsStore prefsStore) {
      return new PagedLoansHistory(prefsStore);
   }

   @Override
   public PagedLoansHistory get() {
      return provide(settingsProvider.get());
   }
}
