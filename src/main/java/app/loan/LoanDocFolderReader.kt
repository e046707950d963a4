/*
 * Builds a LoanDocFolder from a response reader by delegating to the companion map of
 * LoanDocFolder.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object LoanDocFolderReader : Function1<ResponseReader, LoanOverview.LoanDocFolder> {
  override fun invoke(reader: ResponseReader): LoanOverview.LoanDocFolder = LoanOverview.LoanDocFolder.Companion.map(reader)
}
