/*
 * Builds a ReferenceEntry from a response reader by delegating to the companion map of
 * ReferenceEntry.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object ReferenceEntryReader : Function1<ResponseReader, LoanOverview.ReferenceEntry> {
  override fun invoke(reader: ResponseReader): LoanOverview.ReferenceEntry = LoanOverview.ReferenceEntry.Companion.map(reader)
}
