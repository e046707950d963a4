/*
 * Models a fragment whose payload exists only when the concrete GraphQL type is
 * LoanDetailsContinueLoanApp. The outer class keeps __typename plus an optional nested
 * AsLoanDetailsContinueLoanApp. Reading goes from the outer invoke through reader.readFragment on
 * the type-conditioned field to the nested invoke. Writing mirrors this, with the outer marshaller
 * delegating to the nested one. Each class has its own companion responseFields array, so an index
 * in one never refers to the other.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoanDetailsContinueLoanAppFragment(
        val __typename: String,
        val asLoanDetailsContinueLoanApp: AsLoanDetailsContinueLoanApp?
) {
    val marshaller: ResponseFieldMarshaller
        get() {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(responseFields[0], __typename)
                // When the concrete type did not match, the nested value is null, and a null
                // marshaller is handed to writeFragment.
                writer.writeFragment(asLoanDetailsContinueLoanApp?.marshaller)
            }
        }

    data class AsLoanDetailsContinueLoanApp(
            val __typename: String,
            val title: String,
            val description: String,
            val guid: String
    ) {
        val marshaller: ResponseFieldMarshaller
            get() {
                return ResponseFieldMarshaller { writer ->
                    writer.writeString(responseFields[0], __typename)
                    writer.writeString(responseFields[1], title)
                    // Index 2 has response name description but schema field name subtitle, so the
                    // value arrives under the key description.
                    writer.writeString(responseFields[2], description)
                    // Index 3 likewise pairs the response key guid with the schema field
                    // loanAppGuid.
                    writer.writeCustom(responseFields[3] as ResponseField.CustomTypeField, guid)
                }
            }

        companion object {
            private val responseFields: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("title", "title", null, false, null),
                    ResponseField.forString("description", "subtitle", null, false, null),
                    ResponseField.forCustomType("guid", "loanAppGuid", null, false, FieldDataType.ID, null)
            )

            /**
             * title, description and guid are all non-nullable here, so a response missing any of
             * them throws NullPointerException.
             */
            operator fun invoke(reader: ResponseReader): AsLoanDetailsContinueLoanApp {
                val __typename = reader.readString(responseFields[0])!!
                val title = reader.readString(responseFields[1])!!
                val description = reader.readString(responseFields[2])!!
                // The custom-type read is typed as Any and then cast, so an adapter yielding
                // anything other than a String fails here with ClassCastException.
                val guid = reader.readCustomType<Any>(responseFields[3] as ResponseField.CustomTypeField)!! as String
                return AsLoanDetailsContinueLoanApp(
                        __typename = __typename,
                        title = title,
                        description = description,
                        guid = guid
                )
            }
        }
    }

    /**
     * responseFields[1] also carries the name __typename. What sets it apart is its typeCondition
     * list naming LoanDetailsContinueLoanApp, which the reader uses to decide whether the nested
     * fragment applies.
     */
    companion object {
        /**
         * Fields with their corresponding directives, to be used for constructing the Fragment data and
         * also in determining concrete type.
         */
        private val responseFields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        listOf(ResponseField.Condition.typeCondition(arrayOf(
                                "LoanDetailsContinueLoanApp"
                        )))
                )
        )

        operator fun invoke(reader: ResponseReader): LoanDetailsContinueLoanAppFragment {
            val __typename = reader.readString(responseFields[0])!!
            // The reader checks that type condition against __typename and runs the lambda only on
            // a match, otherwise yielding null. AsLoanDetailsContinueLoanApp(it) resolves to the
            // nested companion invoke.
            val asLoanDetailsContinueLoanApp = reader.readFragment(responseFields[1]) {
                AsLoanDetailsContinueLoanApp(it)
            }
            return LoanDetailsContinueLoanAppFragment(
                    __typename = __typename,
                    asLoanDetailsContinueLoanApp = asLoanDetailsContinueLoanApp
            )
        }
    }
}
