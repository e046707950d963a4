package app.loan3

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import app.loan3.FieldDataType as CustomType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * An absent Input is left out of the payload entirely, which is different from sending an explicit
 * null.
 */
data class CreateLoanDocType(
    /**
     * Name of the loan document type
     */
    val name: String,
    /**
     * Description of the loan document type
     */
    val description: Input<String> = Input.absent(),
    /**
     * Optional GUID of the disclosure package that is associated with this loan document type
     */
    val disclosurePackageGuid: Input<String> = Input.absent()
) : InputType {
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeString("name", name)
        // The defined check keeps an absent description from being written; a present null value
        // is still written.
        if (description.defined) {
            writer.writeString("description", description.value)
        }
        if (disclosurePackageGuid.defined) {
            // The GUID is written as the custom ID scalar rather than as a plain string.
            writer.writeCustom("disclosurePackageGuid", CustomType.ID, disclosurePackageGuid.value)
        }
    }
}
