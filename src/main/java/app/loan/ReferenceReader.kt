/*
 * Builds a Reference from a response reader by delegating to the companion map of Reference.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object ReferenceReader : Function1<ResponseReader, LoanOverview.Reference> {
  override fun invoke(reader: ResponseReader): LoanOverview.Reference = LoanOverview.Reference.Companion.map(reader)
}
