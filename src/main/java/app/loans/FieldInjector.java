/*
 * Assigns a ContactRepository2 straight into a RelatedContactsViewModel's dataSource field.
 */
package app.loans;

import app.contacts2.ContactRepository2;

public final class FieldInjector {
   public static void injectDataSource(RelatedContactsViewModel viewModel, ContactRepository2 dataSource) {
      viewModel.dataSource = dataSource;
   }
}
