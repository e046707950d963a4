/*
 * Converts a custom form request between a GraphQL response and Kotlin values. The companion
 * invoke reads __typename and then the inline fragment through AsCustomFormSection's own invoke.
 * marshaller writes the same two entries back. At each level one private responseFields array is
 * indexed by position from both the reader and the writer, so a field's declaration, read and
 * write must keep the same index.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The loan details' custom form request task (LoanDetailsCustomFormRequestFragment); asCustomFormSection is null when the
 * response type is not CustomFormRequest.
 */
data class CustomFormSectionFragment(
  val __typename: String,
  val asCustomFormSection: AsCustomFormSection?
) {
  /**
   * This is a getter, so every access builds a new marshaller over the current values. When
   * asCustomFormSection is null, the safe call hands writeFragment a null marshaller rather than
   * an empty fragment.
   */
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      writer.writeFragment(asCustomFormSection?.marshaller)
    }

  /**
   * responseFields[0] is the required __typename, and responseFields[1] is the inline fragment.
   * The fragment entry carries a type condition on CustomFormRequest.
   */
  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename",
          listOf(ResponseField.Condition.typeCondition(arrayOf("CustomFormRequest"))))
    )

    /**
     * The !! on the non-optional __typename makes a response without it throw
     * NullPointerException. The fragment is read only through responseFields[1], whose type
     * condition decides when AsCustomFormSection(it) is built.
     */
    operator fun invoke(reader: ResponseReader): CustomFormSectionFragment = CustomFormSectionFragment(
      reader.readString(responseFields[0])!!,
      reader.readFragment<AsCustomFormSection>(responseFields[1]) { AsCustomFormSection(it) }
    )
  }

  /**
   * The request's guid (title), its form's name (subtitle), whether it is completed (isRequired) and accepted (isSubmitted),
   * and the guid again as its call to action: the form the row opens.
   */
  data class AsCustomFormSection(
    val __typename: String,
    val title: String?,
    val subtitle: String?,
    val isRequired: Boolean?,
    val isSubmitted: Boolean?,
    val ctaAction: String?
  ) {
    /**
     * Writes indices 0 to 4 in declaration order. ctaAction has no response field, so it is never
     * written.
     */
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        // title is written under the response name formRequestGuid, because it holds the guid read
        // from there.
        writer.writeString(responseFields[1], title)
        writer.writeString(responseFields[2], subtitle)
        writer.writeBoolean(responseFields[3], isRequired)
        writer.writeBoolean(responseFields[4], isSubmitted)
      }

    /**
     * Each entry pairs a response name with the schema field it aliases. For example, the response
     * key formRequestIsCompleted is the schema field completed. Every entry except __typename is
     * optional.
     */
    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("formRequestGuid", "guid", null, true, null),
        ResponseField.forString("formRequestName", "name", null, true, null),
        ResponseField.forBoolean("formRequestIsCompleted", "completed", null, true, null),
        ResponseField.forBoolean("formRequestIsAccepted", "accepted", null, true, null)
      )

      /**
       * The guid is read once and passed as both title and ctaAction, so the two are equal in
       * every value built here. A response with no guid gives null for both.
       */
      operator fun invoke(reader: ResponseReader): AsCustomFormSection {
        // The !! throws if the required __typename is missing, before any other field is read.
        val __typename = reader.readString(responseFields[0])!!
        val guid = reader.readString(responseFields[1])
        return AsCustomFormSection(
          __typename,
          guid,
          reader.readString(responseFields[2]),
          reader.readBoolean(responseFields[3]),
          reader.readBoolean(responseFields[4]),
          guid
        )
      }
    }
  }
}
