/*
 * Defines a GraphQL mutation for the Apollo runtime that sends an owner GUID and owner type to the
 * hermesSyncContacts field and turns the reply into nested immutable data classes. On the request
 * side, the variables object writes both arguments, and composeRequestBody pairs them with the
 * minified query document. On the response side, parse hands the bytes to
 * SimpleOperationResponseParser. That parser uses responseFieldMapper to read Data, then
 * HermesSyncContacts, SyncRequest, Fragments and finally HermesSyncFragment, each level reading
 * the ResponseField descriptors held in its companion. Each marshaller walks the same chain in the
 * same field order to write the data back out.
 */
package unnamed

import app.loan.HermesSyncFragment
import app.loan3.FieldDataType
import app.loan3.ServicerProfileType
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
import kotlin.jvm.Transient
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

data class HermesSyncRequestMutation(
    val ownerGuid: String,
    val ownerType: ServicerProfileType,
) : Mutation<HermesSyncRequestMutation.Data, HermesSyncRequestMutation.Data, Operation.Variables> {
    /**
     * Marked transient so the anonymous object is kept out of Java serialization; its methods read
     * ownerGuid and ownerType from the enclosing instance each time they run.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            // ownerGuid goes through the custom scalar FieldDataType.ID, so whatever adapter the
            // ScalarTypeAdapters in use holds for that type decides its wire form.
            return InputFieldMarshaller.Companion.invoke { writer: InputFieldWriter ->
                writer.writeCustom("ownerGuid", FieldDataType.ID, ownerGuid)
                // The enum is sent as its rawValue string, which must match a value of
                // SnContactOwnerType declared in the query document.
                writer.writeString("ownerType", ownerType.rawValue)
            }
        }

        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["ownerGuid"] = ownerGuid
            // Unlike the marshaller, the value map holds the enum object itself rather than its
            // rawValue.
            result["ownerType"] = ownerType
            return result
        }
    }

    /**
     * Both flags are passed straight through; the one-argument overload further down fixes them to
     * withNulls = false and prettyPrint = true.
     */
    override fun composeRequestBody(
        withNulls: Boolean,
        prettyPrint: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters,
    ): ByteString = OperationRequestBodyComposer.compose(this, withNulls, prettyPrint, scalarTypeAdapters)

    /**
     * Reading starts at the root Data, which pulls in each nested level in turn through its
     * companion invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.Companion.invoke { responseReader ->
        Data.Companion.invoke(responseReader)
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * The operation's data type and wrapped type are both Data, so the value is returned
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    /**
     * Every other parse overload ends here: the ByteString form writes the bytes into a fresh okio
     * Buffer, and the forms without adapters pass ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns a fixed identifier string that does not depend on the variables.
     */
    override fun operationId(): String = "ea11b8036e571a5b4ad68673a70788445157f280e9ec417fec7de1a9191ccf98"

    /**
     * hermesSyncContacts is nullable because its ResponseField is declared with optional = true.
     */
    data class Data(
        val hermesSyncContacts: HermesSyncContacts?,
    ) : Operation.Data {
        /**
         * When hermesSyncContacts is null, a null marshaller is passed, so the field is written as
         * null.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.Companion.invoke { responseWriter ->
            responseWriter.writeObject(RESPONSE_FIELDS[0], this.hermesSyncContacts?.marshaller())
        }

        companion object {
            /**
             * Each argument is a Variable reference by name, so the server takes its values from
             * the ownerGuid and ownerType variables declared in the query document.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    responseName = "hermesSyncContacts",
                    fieldName = "hermesSyncContacts",
                    arguments = mapOf(
                        "ownerGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "ownerGuid"
                        ),
                        "ownerType" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "ownerType"
                        )
                    ),
                    optional = true,
                    conditions = null
                )
            )

            /**
             * readObject yields null for a null field, which gives a Data whose hermesSyncContacts
             * is null.
             */
            operator fun invoke(responseReader: ResponseReader): Data = Data(responseReader.readObject(RESPONSE_FIELDS[0]) { reader ->
                    HermesSyncContacts.Companion.invoke(reader)
                })
        }
    }

    data class HermesSyncContacts(
        val __typename: String,
        val syncRequest: SyncRequest,
    ) {
        /**
         * Fields are written in the same order and with the same indices as RESPONSE_FIELDS, first
         * __typename and then syncRequest.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.Companion.invoke { responseWriter ->
            responseWriter.writeString(RESPONSE_FIELDS[0], __typename)
            responseWriter.writeObject(RESPONSE_FIELDS[1], syncRequest.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forObject(
                    responseName = "syncRequest",
                    fieldName = "syncRequest",
                    arguments = null,
                    optional = false,
                    conditions = null
                )
            )

            /**
             * Both fields are non-optional, so !! throws a NullPointerException if the reader
             * returns null for either one.
             */
            operator fun invoke(responseReader: ResponseReader): HermesSyncContacts = HermesSyncContacts(
                __typename = responseReader.readString(RESPONSE_FIELDS[0])!!,
                syncRequest = responseReader.readObject(RESPONSE_FIELDS[1]) { reader -> SyncRequest.Companion.invoke(reader) }!!)
        }
    }

    data class SyncRequest(
        val __typename: String,
        val fragments: Fragments,
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.Companion.invoke { responseWriter ->
            responseWriter.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment marshaller writes into the same writer rather than into a nested
            // object, because the spread fields sit beside __typename in the syncRequest JSON
            // object.
            fragments.marshaller().marshal(responseWriter)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                )
            )

            /**
             * Fragments reads from this same responseReader instead of a child reader, because the
             * fields of the fragment spread are flattened into syncRequest.
             */
            operator fun invoke(responseReader: ResponseReader): SyncRequest = SyncRequest(
                __typename = responseReader.readString(RESPONSE_FIELDS[0])!!,
                fragments = Fragments.Companion.invoke(responseReader)
            )
        }
    }

    data class Fragments(
        val hermesSyncFragment: HermesSyncFragment,
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.Companion.invoke { responseWriter ->
            responseWriter.writeFragment(hermesSyncFragment.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment(
                    responseName = "__typename",
                    fieldName = "__typename",
                    conditions = null
                )
            )

            operator fun invoke(responseReader: ResponseReader): Fragments {
                // The fragment descriptor is keyed on __typename, and HermesSyncFragment's own
                // invoke reads state, createdAt and updatedAt.
                val hermesSyncFragment = responseReader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                    HermesSyncFragment.Companion.invoke(reader)
                }

                // The fragment has no type condition beyond its declared type, so a missing result
                // is treated as an error through !!.
                return Fragments(hermesSyncFragment = hermesSyncFragment!!)
            }
        }
    }
    companion object {
        /**
         * This name must match the operation name declared in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "hermesSyncRequest"
        }

        /**
         * The ${'$'} sequences produce literal dollar signs for the variables, trimMargin strips
         * the leading bars, and minify collapses the whitespace. The fragment definition follows
         * the mutation in the same string so that the spread can resolve.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |mutation hermesSyncRequest(${'$'}ownerGuid: ID!, ${'$'}ownerType: SnContactOwnerType!) {
            |  hermesSyncContacts(ownerGuid: ${'$'}ownerGuid, ownerType: ${'$'}ownerType) {
            |    __typename
            |    syncRequest {
            |      __typename
            |      ... HermesSyncFragment
            |    }
            |  }
            |}
            |fragment HermesSyncFragment on HermesSyncRequest {
            |  __typename
            |  state
            |  createdAt
            |  updatedAt
            |}
            """.trimMargin()
        )
    }
}
