/*
 * AllLoans bundles three lists taken from one JSON response: local loans, remote loans and loan
 * summaries. It exposes a Retrofit converter that builds the bundle from a response body. Equality
 * and hashing compare the three lists in order.
 */
package app.loan2

import app.ext.getListOrEmpty
import app.json.toConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class AllLoans(
        val loans: List<Loan.LocalLoan> = emptyList(),
        val remoteLoans: List<Loan.RemoteLoan> = emptyList(),
        val loansSummary: List<LoanDetail> = emptyList()
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AllLoans) return false

    if (loans != other.loans) return false
    if (remoteLoans != other.remoteLoans) return false
    if (loansSummary != other.loansSummary) return false

    return true
  }

  override fun hashCode(): Int {
    var result = loans.hashCode()
    result = 31 * result + remoteLoans.hashCode()
    result = 31 * result + loansSummary.hashCode()
    return result
  }

  override fun toString(): String {
    return "AllLoans(loans=$loans, remoteLoans=$remoteLoans, loansSummary=$loansSummary)"
  }

  companion object {
    /**
     * Each list is read under its own key with its own element factory or parser. The arguments
     * are positional, so they must stay in constructor order: loans, remoteLoans, loansSummary.
     */
    private val fromJson: (JSONObject) -> AllLoans = {
      AllLoans(
              it.getListOrEmpty("loans", Loan.LocalLoan.Factory),
              it.getListOrEmpty("remote_loans", Loan.RemoteLoan.Factory),
              it.getListOrEmpty("loans_summary", LoanDetail.parser)
      )
    }

    val converter: Converter<ResponseBody, AllLoans> = fromJson.toConverter()
  }
}
