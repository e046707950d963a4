/*
 * Carries a contact owner's guid and profile type as a GraphQL input object, and writes both
 * fields whenever it is marshalled.
 */
package app.loan3

import com.apollographql.apollo.api.InputType
import app.loan3.FieldDataType as CustomType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Defines the guid and type of contact owner
 */
data class ContactOwner(
    val guid: String,
    val type: ServicerProfileType
) : InputType {
    /**
     * Neither field is optional, so both are always written.
     */
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeCustom("guid", CustomType.ID, guid)
        // The enum goes out as its rawValue string.
        writer.writeString("type", type.rawValue)
    }
}
