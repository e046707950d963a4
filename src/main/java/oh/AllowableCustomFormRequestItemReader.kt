package oh

import m6.o_2

// Reads a single list item as a nested object.
object AllowableCustomFormRequestItemReader : (o_2.b_2) ->
    FullLoanFragment.AllowableCustomFormRequest {
  /**
   * The lambda receives the nested reader, and the outer list reader is not passed on.
   */
  override fun invoke(reader: o_2.b_2) =
      reader.a { FullLoanFragment.AllowableCustomFormRequest.invoke(it) }
}
