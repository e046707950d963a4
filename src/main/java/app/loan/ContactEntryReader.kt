/*
 * Builds a ContactEntry from a response reader by delegating to the companion map of ContactEntry.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object ContactEntryReader : Function1<ResponseReader, LoanOverview.ContactEntry> {
  override fun invoke(reader: ResponseReader): LoanOverview.ContactEntry = LoanOverview.ContactEntry.Companion.map(reader)
}
