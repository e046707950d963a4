package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

// Reads a single list item as a nested object.
object LoanMilestoneItemReader : (ResponseReader.ListItemReader) -> FullLoanFragment.LoanMilestone {
  /**
   * The result of readObject is returned directly as the element's value.
   */
  override fun invoke(reader: ResponseReader.ListItemReader) =
      reader.readObject { FullLoanFragment.LoanMilestone.invoke(it) }
}
