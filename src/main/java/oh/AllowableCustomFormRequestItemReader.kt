package oh

import app.loan.FullLoanFragment
import com.apollographql.apollo.api.internal.ResponseReader

// Reads a single list item as a nested object.
object AllowableCustomFormRequestItemReader : (ResponseReader.ListItemReader) ->
    FullLoanFragment.AllowableCustomFormRequest {
  /**
   * The lambda receives the nested reader, and the outer list reader is not passed on.
   */
  override fun invoke(reader: ResponseReader.ListItemReader) =
      reader.readObject { FullLoanFragment.AllowableCustomFormRequest.invoke(it) }
}
