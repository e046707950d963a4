/*
 * Holds one custom-form request option read from a GraphQL response: a type name, a form type enum
 * and a button label. The companion invoke builds an instance from a ResponseReader, and
 * marshaller writes the same three values back. Both go through the shared FIELDS array by index,
 * so the order of that array ties reading and writing together. equals and hashCode compare all
 * three properties in the same order.
 */
package app.loan

import app.loan3.DocumentTemplateType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class AllowableCustomFormRequestsFragment(
        val __typename : String, 
        val form_type : DocumentTemplateType, 
        val button_label : String
) {
    fun marshaller(): ResponseFieldMarshaller {
            // Writes fields in FIELDS order, and form_type goes out as its rawValue string, which
            // is the same string form that invoke reads back.
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                writer.writeString(FIELDS[1], form_type.rawValue)
                writer.writeString(FIELDS[2], button_label)
            }
        }

    override fun equals(other : kotlin.Any?) : Boolean {
        if(this === other) return true
        if(other !is AllowableCustomFormRequestsFragment) return false
        if(this.__typename != other.__typename) return false
        if(this.form_type != other.form_type) return false
        if(this.button_label != other.button_label) return false
        return true
    }

    override fun hashCode() : Int {
        var result = __typename.hashCode()
        result = 31 * result + form_type.hashCode()
        result = 31 * result + button_label.hashCode()
        return result
    }

    override fun toString() : kotlin.String {
        return "AllowableCustomFormRequestsFragment(" +
                "__typename=${__typename}, " +
                "form_type=${form_type}, " +
                "button_label=${button_label}" +
        ")"
    }

    companion object {
        private val FIELDS: kotlin.Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forEnum("form_type", "form_type", null, false, null),
            ResponseField.forString("button_label", "button_label", null, false, null)
        )

        /**
         * A missing value for any of the three fields throws at the !! rather than building a
         * partial object. The form_type string is mapped through DocumentTemplateType.fromRawValue
         * before construction.
         */
        operator fun invoke(reader: ResponseReader) : AllowableCustomFormRequestsFragment {
            return AllowableCustomFormRequestsFragment(
                __typename = reader.readString(FIELDS[0])!!,
                form_type = reader.readString(FIELDS[1])!!.let{DocumentTemplateType.fromRawValue(it)},
                button_label = reader.readString(FIELDS[2])!!
            )
        }
    }
}
