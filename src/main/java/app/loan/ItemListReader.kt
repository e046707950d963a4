/*
 * Reads each list element as an object through NestedItemReader, which yields a NestedItem.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object ItemListReader : Function1<ResponseReader.ListItemReader, LoanOverview.NestedItem> {
  override fun invoke(reader: ResponseReader.ListItemReader): LoanOverview.NestedItem = reader.readObject(NestedItemReader)
}
