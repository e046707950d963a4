/*
 * Builds a Contact from a response reader by delegating to the companion map of Contact.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object ContactReader : Function1<ResponseReader, LoanOverview.Contact> {
  override fun invoke(reader: ResponseReader): LoanOverview.Contact = LoanOverview.Contact.Companion.map(reader)
}
