/*
 * Wraps a RelatedContactDao, such as LoanDaoImpl, in a new LoanRepository2; get() resolves the DAO
 * from its provider on each call, while provide() takes a DAO directly.
 */
package app.loans;

import javax.inject.Provider;

public final class LoanDaoWrapperFactory implements Provider {
   private final Provider<RelatedContactDao> daoProvider;

   public LoanDaoWrapperFactory(Provider<RelatedContactDao> daoProvider) {
      this.daoProvider = daoProvider;
   }

   public static LoanDaoWrapperFactory create(Provider<RelatedContactDao> daoProvider) {
      return new LoanDaoWrapperFactory(daoProvider);
   }

   public static LoanRepository2 provide(RelatedContactDao dao) {
      return new LoanRepository2(dao);
   }

   @Override
   public LoanRepository2 get() {
      return provide(daoProvider.get());
   }
}
