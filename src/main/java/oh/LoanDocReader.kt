/*
 * Reads the nested LoanDocFolderFragment.LoanDoc type by forwarding the ResponseReader to
 * LoanDoc.invoke.
 */
package oh

import app.loan.LoanDocFolderFragment.LoanDoc
import com.apollographql.apollo.api.internal.ResponseReader

object LoanDocReader : (ResponseReader) -> LoanDoc {
  override fun invoke(reader: ResponseReader) = LoanDoc.invoke(reader)
}
