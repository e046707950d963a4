/*
 * Models a polymorphic GraphQL selection. The outer type always carries __typename, and the inner
 * AsLoanDetailsGrantOrRevokeAccess holds extra fields only when the object has that concrete type.
 * Reading starts at the companion invoke, which hands the conditional part to the nested invoke.
 * Writing goes through marshaller, which writes the typename and then passes the nested marshaller
 * to writeFragment. Each class keeps its own private FIELDS, indexed the same way by its reader
 * and its writer.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class LoanDetailsGrantOrRevokeAccessFragment(
  val __typename: String,
  val asLoanDetailsGrantOrRevokeAccess: AsLoanDetailsGrantOrRevokeAccess?
) {
  fun marshaller(): ResponseFieldMarshaller {
    return object : ResponseFieldMarshaller { override
      fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], this@LoanDetailsGrantOrRevokeAccessFragment.__typename)
        // When the inner part is absent, the safe call passes null instead of a marshaller, so no
        // type-specific fields are written.
        writer.writeFragment(
            this@LoanDetailsGrantOrRevokeAccessFragment.asLoanDetailsGrantOrRevokeAccess?.marshaller())
      }
    }
  }

  companion object {
    private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        // Only read when the response's __typename is LoanDetailsGrantOrRevokeAccess
        ResponseField.forFragment("__typename", "__typename",
        listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsGrantOrRevokeAccess")))))

    operator fun invoke(reader: ResponseReader) = LoanDetailsGrantOrRevokeAccessFragment(
        __typename = reader.readString(FIELDS[0])!!,
        asLoanDetailsGrantOrRevokeAccess = reader.readFragment<AsLoanDetailsGrantOrRevokeAccess>(FIELDS[1]) { reader ->
            AsLoanDetailsGrantOrRevokeAccess(reader)
        }
    )
  }

  /**
   * All five fields are non-null. A matching response that lacks any one of them fails in the
   * nested invoke instead of producing a partial object.
   */
  data class AsLoanDetailsGrantOrRevokeAccess(
    val __typename: String,
    val partnerHasAccess: Boolean,
    val title: String,
    val actionText: String,
    val grantOrRevokeLoanGuid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller { override
        fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], this@AsLoanDetailsGrantOrRevokeAccess.__typename)
          writer.writeBoolean(FIELDS[1], this@AsLoanDetailsGrantOrRevokeAccess.partnerHasAccess)
          writer.writeString(FIELDS[2], this@AsLoanDetailsGrantOrRevokeAccess.title)
          writer.writeString(FIELDS[3], this@AsLoanDetailsGrantOrRevokeAccess.actionText)
          writer.writeCustom(FIELDS[4] as ResponseField.CustomTypeField,
              this@AsLoanDetailsGrantOrRevokeAccess.grantOrRevokeLoanGuid)
        }
      }
    }

    companion object {
      /**
       * grantOrRevokeLoanGuid is the response alias for the schema field loanGuid, and it is read
       * and written as the ID custom type.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("partnerHasAccess", "partnerHasAccess", null, false, null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forString("actionText", "actionText", null, false, null),
          ResponseField.forCustomType("grantOrRevokeLoanGuid", "loanGuid", null, false,
          FieldDataType.ID, null))

      /**
       * readBoolean returns a nullable Boolean, so !! is needed to fill the non-null
       * partnerHasAccess.
       */
      operator fun invoke(reader: ResponseReader) = AsLoanDetailsGrantOrRevokeAccess(
          __typename = reader.readString(FIELDS[0])!!,
          partnerHasAccess = reader.readBoolean(FIELDS[1])!!,
          title = reader.readString(FIELDS[2])!!,
          actionText = reader.readString(FIELDS[3])!!,
          grantOrRevokeLoanGuid = reader.readCustomType<String>(FIELDS[4] as ResponseField.CustomTypeField)!!
      )
    }
  }
}
