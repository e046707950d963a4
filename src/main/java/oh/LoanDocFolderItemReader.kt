package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

// Reads a single list item as a nested object.
object LoanDocFolderItemReader : (ResponseReader.ListItemReader) -> FullLoanFragment.LoanDocFolder {
  /**
   * Same shape as the other item readers; only the target type differs.
   */
  override fun invoke(reader: ResponseReader.ListItemReader) =
      reader.readObject { FullLoanFragment.LoanDocFolder.invoke(it) }
}
