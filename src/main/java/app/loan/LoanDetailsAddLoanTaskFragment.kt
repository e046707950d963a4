/*
 * Converts a GraphQL object that may or may not be a LoanDetailsAddLoanTask into
 * LoanDetailsAddLoanTaskFragment and back. The reader takes __typename first and then the inline
 * LoanDetailsAddLoanTask part, which is filled only for that concrete type and stays null
 * otherwise. The marshaller writes the same two pieces in the same order, so a value that is read
 * and then written back keeps its shape.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoanDetailsAddLoanTaskFragment(
  val __typename: String,
  val asLoanDetailsAddLoanTask: AsLoanDetailsAddLoanTask?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    it.writeFragment(asLoanDetailsAddLoanTask?.marshaller())
  }

  data class AsLoanDetailsAddLoanTask(
    val __typename: String,
    val title: String,
    val loanGuid: String?,
    val loanAppGuid: String?,
    val borrowerId: String?
  ) {
    /**
     * Index i of RESPONSE_FIELDS pairs with the ith write here and the ith read in invoke. Adding
     * or reordering a field means changing all three places together.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], title)
      it.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, loanGuid)
      it.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, loanAppGuid)
      it.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, borrowerId)
    }

    companion object {
      /**
       * The three IDs are custom types mapped through FieldDataType.ID and are declared optional,
       * so their reads may return null. __typename and title are required.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forCustomType("loanGuid", "loanGuid", null, true, FieldDataType.ID, null),
        ResponseField.forCustomType("loanAppGuid", "loanAppGuid", null, true, FieldDataType.ID, null),
        ResponseField.forCustomType("borrowerId", "borrowerId", null, true, FieldDataType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsAddLoanTask {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Throws when title is missing, because the data class declares it non-nullable.
        val title = reader.readString(RESPONSE_FIELDS[1])!!
        val loanGuid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
        val loanAppGuid = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
        val borrowerId = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
        return AsLoanDetailsAddLoanTask(__typename, title, loanGuid, loanAppGuid, borrowerId)
      }
    }
  }

  companion object {
    /**
     * Entry 0 reads the plain __typename string. Entry 1 is the conditional inline fragment keyed
     * on the same response name.
     */
    private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.Companion.typeCondition(arrayOf("LoanDetailsAddLoanTask"))))
    )

    operator fun invoke(reader: ResponseReader): LoanDetailsAddLoanTaskFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Because of the type condition, the AsLoanDetailsAddLoanTask reader runs only when
      // __typename is LoanDetailsAddLoanTask. For any other __typename this returns null and the
      // outer fragment keeps only its type name.
      val asLoanDetailsAddLoanTask = reader.readFragment<AsLoanDetailsAddLoanTask>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsAddLoanTask(reader)
      }
      return LoanDetailsAddLoanTaskFragment(__typename, asLoanDetailsAddLoanTask)
    }
  }
}
