package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

// Reads a single list item as a nested object.
object LoanDetailItemReader : (ResponseReader.ListItemReader) -> FullLoanFragment.LoanDetail {
  /**
   * Element parsing happens inside readObject, so the element type decides the parsing.
   */
  override fun invoke(reader: ResponseReader.ListItemReader) =
      reader.readObject { FullLoanFragment.LoanDetail.invoke(it) }
}
