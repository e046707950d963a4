/*
 * Maps an object that carries its __typename plus two nested fragments, which are grouped in
 * Fragments. map reads __typename and then passes the same reader to Fragments.map, which reads
 * LoanDetailsParams and then LoanDetailsRowsFragment. marshaller mirrors this by writing
 * __typename and then handing the writer to the Fragments marshaller. Both nested fragments are
 * required.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoanDetailsFragment(
  val __typename: String,
  val fragments: Fragments
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller {
      it.writeString(responseFields[0], __typename)
      // Passing the same writer puts the nested fragments' fields into the same output object as
      // __typename.
      fragments.marshaller.marshal(it)
    }

  data class Fragments(
    val loanDetailsContextFragment: LoanDetailsParams,
    val loanDetailsRowsFragment: LoanDetailsRowsFragment
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller {
        // The two nested types expose their marshallers under different names, marshaller() and
        // toMarshaller(), so each must be called by its own name.
        it.writeFragment(loanDetailsContextFragment.marshaller())
        it.writeFragment(loanDetailsRowsFragment.toMarshaller())
      }

    companion object {
      /**
       * Both entries are fragment fields with no condition attached, unlike the divider's
       * type-conditioned fragment field.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
        )

      fun map(reader: ResponseReader): Fragments {
        val loanDetailsContextFragment = reader.readFragment<LoanDetailsParams>(responseFields[0]) {
          LoanDetailsParams.map(it)
        }!!
        val loanDetailsRowsFragment = reader.readFragment<LoanDetailsRowsFragment>(responseFields[1]) {
          LoanDetailsRowsFragment.read(it)
        }!!
        return Fragments(
            loanDetailsContextFragment = loanDetailsContextFragment,
            loanDetailsRowsFragment = loanDetailsRowsFragment
        )
      }
    }
  }

  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

    fun map(reader: ResponseReader): LoanDetailsFragment {
      val __typename = reader.readString(responseFields[0])!!
      // Fragments.map reads from the same reader as the line above, so its fragments come from the
      // same response object.
      val fragments = LoanDetailsFragment.Fragments.map(reader)
      return LoanDetailsFragment(
          __typename = __typename,
          fragments = fragments
      )
    }
  }
}
