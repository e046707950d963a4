/*
 * Reads and writes a divider object whose LoanDetailsDivider-specific fields sit in a nested
 * AsLoanDetailsDivider. map first reads the outer __typename and then asks the reader for the
 * conditional fragment. AsLoanDetailsDivider.map reads __typename and the optional placeholder
 * from that same object. marshaller writes the outer __typename and then hands off to the nested
 * marshaller.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoanDetailsDividerFragment(
  val __typename: String,
  val asLoanDetailsDivider: AsLoanDetailsDivider?
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller {
      it.writeString(responseFields[0], __typename)
      // When asLoanDetailsDivider is null, the safe call passes null as the marshaller rather than
      // skipping this call.
      it.writeFragment(asLoanDetailsDivider?.marshaller)
    }

  data class AsLoanDetailsDivider(
    val __typename: String,
    val placeholder: String?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller {
        it.writeString(responseFields[0], __typename)
        // placeholder is nullable both as a property and in its field definition, the true flag,
        // so a null is passed straight to the writer.
        it.writeString(responseFields[1], placeholder)
      }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("placeholder", "placeholder", null, true, null)
        )

      fun map(reader: ResponseReader): AsLoanDetailsDivider {
        val __typename = reader.readString(responseFields[0])!!
        // There is no !! here, because the field is declared optional, so a missing placeholder
        // yields null instead of throwing.
        val placeholder = reader.readString(responseFields[1])
        return AsLoanDetailsDivider(
            __typename = __typename,
            placeholder = placeholder
        )
      }
    }
  }

  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        // Only read when the object's type is LoanDetailsDivider
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsDivider"))))
      )

    fun map(reader: ResponseReader): LoanDetailsDividerFragment {
      val __typename = reader.readString(responseFields[0])!!
      // The result is not forced with !!, so a null from the reader is kept as a null
      // asLoanDetailsDivider instead of throwing.
      val asLoanDetailsDivider = reader.readFragment<AsLoanDetailsDivider>(responseFields[1]) {
        AsLoanDetailsDivider.map(it)
      }
      return LoanDetailsDividerFragment(
          __typename = __typename,
          asLoanDetailsDivider = asLoanDetailsDivider
      )
    }
  }
}
