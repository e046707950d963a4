/*
 * Defines a GraphQL query that fetches one verificationBorrower record, chosen by an optional loan
 * id, an optional loan-application id and a required borrower role, and reads its fields through
 * VOIEOrderFormDataFragment. The two ids are Input wrappers and are sent only when defined.
 * borrowerType is always sent, as its rawValue. Replies pass from the parse overloads into
 * SimpleOperationResponseParser, then responseFieldMapper, then Data.invoke and
 * VerificationBorrower.invoke. VerificationBorrower.invoke reads __typename and hands the same
 * reader to Fragments.invoke, which builds the fragment with VOIEOrderFormDataFragment.map. The
 * marshallers follow the same path, writing __typename and then the fragment's fields at the same
 * level.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.loan.VOIEOrderFormDataFragment
import okio.ByteString
import app.loan3.BorrowerRole
import app.loan3.FieldDataType as CustomType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * loanGuid and loanAppGuid use Input, so "not given" and "given as null" are two different states.
 * borrowerType is a plain non-null value.
 */
data class GetVOIEOrderFormDataQuery(
    val loanGuid: Input<String>,
    val loanAppGuid: Input<String>,
    val borrowerType: BorrowerRole
) : Query<GetVOIEOrderFormDataQuery.Data, GetVOIEOrderFormDataQuery.Data, Operation.Variables> {

    @Transient
    private val variables = object : Operation.Variables() {
        // Optional inputs are only sent when they were explicitly defined
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // A defined Input whose value is null still puts the key in the map, mapped to null.
            // An undefined Input leaves the key out.
            if (loanGuid.defined) {
                result["loanGuid"] = loanGuid.value
            }
            if (loanAppGuid.defined) {
                result["loanAppGuid"] = loanAppGuid.value
            }
            // The map holds the BorrowerRole object itself, while the marshaller below writes its
            // rawValue string.
            result["borrowerType"] = borrowerType
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    if (loanGuid.defined) {
                        // Written as the custom ID scalar, so whichever adapter the
                        // ScalarTypeAdapters hold for CustomType.ID (an alias of FieldDataType)
                        // decides how the value is encoded.
                        writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
                    }
                    if (loanAppGuid.defined) {
                        writer.writeCustom("loanAppGuid", CustomType.ID, loanAppGuid.value)
                    }
                    // Always written, because the document declares $borrowerType as
                    // BorrowerTypeEnum!.
                    writer.writeString("borrowerType", borrowerType.rawValue)
                }
            }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Sends autoPersistQueries = false and withQueryDocument = true, the same order as the
     * three-argument overload below.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    /**
     * A fixed constant that is not derived from QUERY_DOCUMENT, so editing the document leaves it
     * unchanged.
     */
    override fun operationId(): String {
        return "eb7a55a47fe1f1e4f5beaba8c4584f0f29df76de5994d32660bc16731a5f90d6"
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Non-null, which matches the optional flag (false) on its ResponseField.
     */
    data class Data(
        val verificationBorrower: VerificationBorrower
    ): Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(RESPONSE_FIELDS[0], verificationBorrower.marshaller())
                }
            }
        }

        companion object {
            /**
             * All three arguments are bound to the variables of the same name in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("verificationBorrower", "verificationBorrower",
                    mapOf(
                        "loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"),
                        "loanAppGuid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid"),
                        "borrowerType" to mapOf("kind" to "Variable", "variableName" to "borrowerType")
                    ), false, null)
            )

            /**
             * The !! throws a NullPointerException if the reply has null for verificationBorrower,
             * even though the field is not optional.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                        VerificationBorrower.invoke(reader)
                    }!!
                )
            }
        }
    }

    companion object {
        /**
         * The fragment definition is sent in the same text as the query, because the
         * ...VOIEOrderFormDataFragment spread in the query refers to it by name.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query getVOIEOrderFormData(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}borrowerType: BorrowerTypeEnum!) {
        |  verificationBorrower(loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid, borrowerType: ${'$'}borrowerType) {
        |    __typename
        |    ...VOIEOrderFormDataFragment
        |  }
        |}
        |fragment VOIEOrderFormDataFragment on VerificationBorrower {
        |  __typename
        |  dob
        |  email
        |  firstName
        |  lastName
        |  phone
        |  ssn
        |  street1
        |  street2
        |  city
        |  state
        |  zip
        |}
        """.trimMargin())

        /**
         * "getVOIEOrderFormData" must match the operation name declared in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "getVOIEOrderFormData"
            }
        }
    }

    data class VerificationBorrower(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * The fragment's fields are written into the same writer right after __typename, so they
         * land at this object's level and not in a nested object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): VerificationBorrower {
                // __typename is read first, and then the same reader, still on this object, is
                // passed to Fragments. Its !! throws if the reply has no __typename.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)
                return VerificationBorrower(__typename, fragments)
            }
        }

        data class Fragments(
            val vOIEOrderFormDataFragment: VOIEOrderFormDataFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // writeFragment hands the writing over to the fragment's own marshaller.
                        writer.writeFragment(vOIEOrderFormDataFragment.marshaller())
                    }
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The fragment's fields are read by VOIEOrderFormDataFragment.map from the
                    // current object. The !! throws a NullPointerException if readFragment returns
                    // null.
                    val vOIEOrderFormDataFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        VOIEOrderFormDataFragment.map(reader)
                    }!!
                    return Fragments(vOIEOrderFormDataFragment)
                }
            }
        }
    }
}
