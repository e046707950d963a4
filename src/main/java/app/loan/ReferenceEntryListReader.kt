/*
 * Reads each list element as an object and passes it to ReferenceEntryReader to build a
 * ReferenceEntry.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object ReferenceEntryListReader : Function1<ResponseReader.ListItemReader, LoanOverview.ReferenceEntry> {
  override fun invoke(reader: ResponseReader.ListItemReader): LoanOverview.ReferenceEntry = reader.readObject(ReferenceEntryReader)
}
