package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads one list element as an object via ReferenceEntryReader.
 */
object ReferenceEntryListReader : Function1<ResponseReader.ListItemReader, LoanOverview.ReferenceEntry> {
  override fun invoke(it: ResponseReader.ListItemReader): LoanOverview.ReferenceEntry = it.readObject(ReferenceEntryReader)
}
