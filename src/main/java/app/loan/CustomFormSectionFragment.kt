package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A custom form request task of the loan details page; asCustomFormSection is null when the
 * response type is not CustomFormSection.
 */
data class CustomFormSectionFragment(
  val __typename: String,
  val asCustomFormSection: AsCustomFormSection?
) {
  val marshaller: ResponseFieldMarshaller
    get() = ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      writer.writeFragment(asCustomFormSection?.marshaller)
    }

  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename",
          listOf(ResponseField.Condition.typeCondition(arrayOf("CustomFormSection"))))
    )

    operator fun invoke(reader: ResponseReader): CustomFormSectionFragment = CustomFormSectionFragment(
      reader.readString(responseFields[0])!!,
      reader.readFragment<AsCustomFormSection>(responseFields[1]) { AsCustomFormSection(it) }
    )
  }

  /** The form's guid (title), its name (subtitle), whether it is required and sent, and its call to action. */
  data class AsCustomFormSection(
    val __typename: String,
    val title: String?,
    val subtitle: String?,
    val isRequired: Boolean?,
    val isSubmitted: Boolean?,
    val ctaAction: String?
  ) {
    val marshaller: ResponseFieldMarshaller
      get() = ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        writer.writeString(responseFields[1], title)
        writer.writeString(responseFields[2], subtitle)
        writer.writeBoolean(responseFields[3], isRequired)
        writer.writeBoolean(responseFields[4], isSubmitted)
        writer.writeString(responseFields[5], ctaAction)
      }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forBoolean("isRequired", "isRequired", null, true, null),
        ResponseField.forBoolean("isSubmitted", "isSubmitted", null, true, null),
        ResponseField.forString("ctaAction", "ctaAction", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsCustomFormSection = AsCustomFormSection(
        reader.readString(responseFields[0])!!,
        reader.readString(responseFields[1]),
        reader.readString(responseFields[2]),
        reader.readBoolean(responseFields[3]),
        reader.readBoolean(responseFields[4]),
        reader.readString(responseFields[5])
      )
    }
  }
}
