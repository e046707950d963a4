/*
 * Builds one GraphQL mutation, voa_resend_email, for a single order id and reads back a type name
 * and a success flag. The variables object writes the order id as the only request variable.
 * composeRequestBody pairs that variable with QUERY_DOCUMENT. parse passes the response to
 * SimpleOperationResponseParser, which reads it through ResponseMapper into Data and, when the
 * field is non-null, into a VoaResendEmail. Equality and hashing depend on the order id alone, so
 * two mutations for the same order compare equal.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

class VoaResendEmailMutation(
    order_guid: String
) :
    Mutation<VoaResendEmailMutation.Data, VoaResendEmailMutation.Data, Operation.Variables> {
    /**
     * The snake_case constructor name becomes a camelCase property. The request variable, the
     * document and toString all keep the name order_guid.
     */
    val orderGuid: String = order_guid

    // Built once per mutation and handed out by variables()
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The id is written through the ID custom scalar, so its wire form comes from the scalar
        // adapters given to the body composer.
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeCustom("order_guid", FieldDataType.ID, orderGuid)
            }
        }

        // This single-entry map's key must equal $order_guid in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            put("order_guid", orderGuid)
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseMapper()

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun wrapData(data: Data?): Data? = data

    /**
     * Passes both flags through. The short overloads below use false for automatic persisting and
     * true for including the query text.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * All parse overloads end here. A ByteString is copied into an okio Buffer first, and
     * overloads without adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName = OPERATION_NAME

    /**
     * Fixed for every instance; it does not change with orderGuid.
     */
    override fun operationId(): String = "76d578cc8a63b4b3d5be7f5a76c4c39187c965a5ef43b031562eff6271d1b4d3"

    override fun toString(): String = "VoaResendEmailMutation(order_guid=$orderGuid)"

    /**
     * Uses the order id's hash directly, matching equals, which compares only that field.
     */
    override fun hashCode(): Int = orderGuid.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VoaResendEmailMutation) {
            return false
        }
        if (orderGuid != other.orderGuid) {
            return false
        }
        return true
    }


    /**
     * voaResendEmail is null when the response gives null for the field.
     */
    class Data(
        val voaResendEmail: VoaResendEmail?
    ) :
        Operation.Data {
        /**
         * A null result hands writeObject a null marshaller, so the field is written as null.
         */
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(
                    RESPONSE_FIELDS[0],
                    voaResendEmail?.marshaller()
                )
            }
        }

        /**
         * The label uses the response field name voa_resend_email rather than the property name.
         */
        override fun toString(): String = "Data(voa_resend_email=$voaResendEmail)"

        /**
         * A null result hashes to 0 through Kotlin's nullable hashCode.
         */
        override fun hashCode(): Int = voaResendEmail.hashCode()

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            if (voaResendEmail != other.voaResendEmail) {
                return false
            }
            return true
        }

        companion object {
            /**
             * The response name and the field name are both voa_resend_email. Its order_guid
             * argument reads the variable of the same name, and true marks the field optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "voa_resend_email",
                    "voa_resend_email",
                    mapOf(
                        "order_guid" to
                            mapOf(
                                "kind" to
                                    "Variable"
                                , "variableName" to "order_guid"
                            )
                    ),
                    true,
                    null
                )
            )

            /**
             * The nested mapper runs only for a non-null object. A null field yields Data(null).
             */
            fun map(reader: ResponseReader): Data {
                val read: VoaResendEmail? = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                    VoaResendEmail.map(reader)
                }
                return Data(read)
            }
        }
    }


    /**
     * Outcome of the resend: the GraphQL type name and a success flag, both required in the
     * response.
     */
    class VoaResendEmail(
        val __typename: String,
        val success: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeBoolean(RESPONSE_FIELDS[1], success)
            }
        }

        override fun toString(): String = "Voa_resend_email(__typename=$__typename, success=$success)"

        /**
         * Takes the type-name hash times 31, plus 1 when success is true. For example, a hash of 2
         * gives 63 for success and 62 otherwise.
         */
        override fun hashCode(): Int = __typename.hashCode().times(31).plus(if (success) 1 else 0)

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is VoaResendEmail) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (success != other.success) {
                return false
            }
            return true
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null)
            )

            /**
             * Values are read by RESPONSE_FIELDS index, so the array order fixes which value is
             * which. A null in either non-optional field makes !! throw NullPointerException.
             */
            fun map(reader: ResponseReader): VoaResendEmail {
                val read: String = reader.readString(RESPONSE_FIELDS[0])!!
                val read2: Boolean = reader.readBoolean(RESPONSE_FIELDS[1])!!
                return VoaResendEmail(read, read2)
            }
        }
    }

    /**
     * A new instance comes from each responseFieldMapper() call. It holds no state and only
     * forwards to Data.map.
     */
    class ResponseMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
    }

    companion object {
        /**
         * The ${'$'} escapes produce literal dollar signs, trimMargin strips the margins, and the
         * minifier collapses whitespace. The mutation name must match OPERATION_NAME, and
         * $order_guid must match the marshaller key.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |mutation voaResendEmail(${'$'}order_guid: ID!) {
            |  voa_resend_email(order_guid: ${'$'}order_guid) {
            |    __typename
            |    success
            |  }
            |}
            """.trimMargin()
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "voaResendEmail"
        }
    }
}
