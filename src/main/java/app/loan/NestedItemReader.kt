/*
 * Builds a NestedItem from a response reader by delegating to the companion map of NestedItem.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object NestedItemReader : Function1<ResponseReader, LoanOverview.NestedItem> {
  override fun invoke(reader: ResponseReader): LoanOverview.NestedItem = LoanOverview.NestedItem.Companion.map(reader)
}
