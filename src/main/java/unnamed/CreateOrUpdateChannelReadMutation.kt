/*
 * Builds an Apollo GraphQL mutation that sends one channel GUID and reads back a channel-read
 * record with its update time. The constructor argument is stored in channelGuid, and the
 * Variables object gives it out both as a plain map and through a marshaller that writes it as an
 * ID custom scalar. Responses go from the parse overloads through SimpleOperationResponseParser
 * into DataMapper, then Data.map, CreateOrUpdateChannelRead.map and ChannelRead.map. Each of these
 * reads fields by index from its own RESPONSE_FIELDS array, and the marshallers write the same
 * indexes, so the order of each array must match both its reader and its writer.
 */
package unnamed

import java.util.Date
import app.loan3.FieldDataType
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

class CreateOrUpdateChannelReadMutation(channel_guid: String) : Mutation<CreateOrUpdateChannelReadMutation.Data, CreateOrUpdateChannelReadMutation.Data, Operation.Variables> {
    /**
     * Declared without an initializer and assigned in the init block at the end of the class.
     */
    val channelGuid: String

    override fun variables(): Operation.Variables = variables

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            val result: MutableMap<String, Any> = mutableMapOf()
            // The key must match the variable name declared in OPERATION_DOCUMENT ($channel_guid),
            // or the server will not bind the argument.
            result.put("channel_guid", channelGuid)
            return result
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeCustom("channel_guid", FieldDataType.ID, channelGuid)
        }
    }

    /**
     * Passes this operation so the parser can fetch responseFieldMapper and turn the JSON into
     * Data.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in an okio Buffer so they can reuse the BufferedSource path.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Taken by position against the overload below, this means autoPersist false and prettify
     * true.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = "86181cecc98606811eac17fd366679fd5e56e7991d96f1215eb54c210a4253e8"

    override fun queryDocument(): String = OPERATION_DOCUMENT

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    // The response data is used unchanged.
    override fun wrapData(data: Data?): Data? = data

    override fun composeRequestBody(
        autoPersist: Boolean,
        prettify: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, prettify, scalarTypeAdapters)

    /**
     * Equality and hashCode depend only on channelGuid, so two mutations for the same channel
     * compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is CreateOrUpdateChannelReadMutation && this.channelGuid == other.channelGuid
    }

    override fun hashCode(): Int {
        return channelGuid.hashCode()
    }

    override fun toString(): String {
        return "CreateOrUpdateChannelReadMutation(channel_guid=${channelGuid})"
    }

    /**
     * Root of the response; createOrUpdateChannelRead is nullable because its ResponseField is
     * built with nullable set to true.
     */
    class Data(val createOrUpdateChannelRead: CreateOrUpdateChannelRead?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], createOrUpdateChannelRead?.marshaller())
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is Data && this.createOrUpdateChannelRead == other.createOrUpdateChannelRead
        }

        override fun hashCode(): Int {
            return createOrUpdateChannelRead?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(createOrUpdateChannelRead=${createOrUpdateChannelRead})"
        }

        companion object DataCompanion {
            /**
             * The argument map ties the field's channelGuid argument to the variable channel_guid,
             * matching the query text.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("createOrUpdateChannelRead", "createOrUpdateChannelRead", mapOf("channelGuid" to mapOf("kind" to "Variable", "variableName" to "channel_guid")), true, null)
            )

            fun map(reader: ResponseReader): Data {
                // The lambda receives a reader scoped to the nested object and hands it to
                // CreateOrUpdateChannelRead.map.
                return Data(reader.readObject(RESPONSE_FIELDS[0]) { CreateOrUpdateChannelRead.map(it) })
            }
        }
    }

    /**
     * Middle level of the response tree, holding the GraphQL type name and an optional
     * ChannelRead.
     */
    class CreateOrUpdateChannelRead(val __typename: String, val channelRead: ChannelRead?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeObject(RESPONSE_FIELDS[1], channelRead?.marshaller())
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is CreateOrUpdateChannelRead && this.__typename == other.__typename && this.channelRead == other.channelRead
        }

        override fun hashCode(): Int {
            // Uses the usual 31-multiplier combination, with a null channelRead adding 0; for
            // example, typename hash 5 with a null channelRead gives 155.
            return ((__typename.hashCode() * 31) + (channelRead?.hashCode() ?: 0))
        }

        override fun toString(): String {
            return "CreateOrUpdateChannelRead(__typename=${__typename}, channelRead=${channelRead})"
        }

        companion object CreateOrUpdateChannelReadCompanion {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("channelRead", "channelRead", null, true, null)
            )

            fun map(reader: ResponseReader): CreateOrUpdateChannelRead {
                // __typename is declared non-null, so the !! throws a NullPointerException if the
                // reader returns null for it.
                return CreateOrUpdateChannelRead(reader.readString(RESPONSE_FIELDS[0])!!, reader.readObject(RESPONSE_FIELDS[1]) { ChannelRead.map(it) })
            }
        }
    }

    /**
     * Returned by responseFieldMapper and used by the parser; it only forwards to Data.map.
     */
    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data.map(responseReader)
        }
    }

    companion object MutationCompanion {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "createOrUpdateChannelRead"
        }

        /**
         * The $ signs are escaped so Kotlin does not treat them as string templates, and minify
         * compacts the multi-line text before it is sent.
         */
        private val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify("mutation createOrUpdateChannelRead(\$channel_guid: ID!) {\n" +
                "  createOrUpdateChannelRead(channelGuid: \$channel_guid) {\n" +
                "    __typename\n" +
                "    channelRead {\n" +
                "      __typename\n" +
                "      updatedAt\n" +
                "    }\n" +
                "  }\n" +
                "}")
    }

    /**
     * Innermost object; updatedAt travels as the ISO8601DATETIME custom scalar and is exposed as a
     * nullable Date.
     */
    class ChannelRead(val __typename: String, val updatedAt: Date?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The cast is needed because the custom-scalar writer takes only the custom field
            // type; index 1 must stay the ISO8601 updatedAt entry built with FieldDataType.ISO8601DATETIME.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, updatedAt)
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is ChannelRead && this.__typename == other.__typename && this.updatedAt == other.updatedAt
        }

        override fun hashCode(): Int {
            return ((__typename.hashCode() * 31) + (updatedAt?.hashCode() ?: 0))
        }

        override fun toString(): String {
            return "ChannelRead(__typename=${__typename}, updatedAt=${updatedAt})"
        }

        companion object ChannelReadCompanion {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("updatedAt", "updatedAt", null, true, FieldDataType.ISO8601DATETIME, null)
            )

            fun map(reader: ResponseReader): ChannelRead {
                // The cast to Date? assumes the adapter registered for ISO8601DATETIME produces a
                // Date; any other type makes this throw a ClassCastException.
                return ChannelRead(reader.readString(RESPONSE_FIELDS[0])!!, reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField) as Date?)
            }
        }
    }

    /**
     * Runs after the variables initializer above, which is fine only because that object reads
     * channelGuid lazily.
     */
    init {
        this.channelGuid = channel_guid
    }
}
