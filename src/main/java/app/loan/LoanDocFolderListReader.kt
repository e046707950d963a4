/*
 * Reads each list element as an object and passes it to LoanDocFolderReader to build a
 * LoanDocFolder.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

object LoanDocFolderListReader : Function1<ResponseReader.ListItemReader, LoanOverview.LoanDocFolder> {
  override fun invoke(reader: ResponseReader.ListItemReader): LoanOverview.LoanDocFolder = reader.readObject(LoanDocFolderReader)
}
