/*
 * Describes one paged GraphQL query that fetches a channel's messages after a given cursor, newest
 * first, and turns the JSON reply into typed objects. The query's three variables are sent through
 * the Variables object, and the fixed query text and its identifier live in the companion object.
 * The parse overloads hand the reply to SimpleOperationResponseParser. That parser calls
 * responseFieldMapper, which builds Data, then Channel, then Messages, and Messages reads the
 * shared MessagesFragment. Each nested type also has a marshaller that writes itself back in the
 * same field order it was read.
 */
package unnamed

import app.loan.MessagesFragment
import app.loan3.FieldDataType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import kotlin.jvm.Transient
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * guid and messageFirst are optional Inputs and messageAfter is required. This matches the
 * nullable ID and Int and the non-null String! declared in QUERY_DOCUMENT.
 */
data class GetMoreChannelMessagesQuery(
    val guid: Input<String>,
    val messageFirst: Input<Int>,
    val messageAfter: String,
) : Query<GetMoreChannelMessagesQuery.Data, GetMoreChannelMessagesQuery.Data, Operation.Variables> {

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * The other three parse overloads all end here: a ByteString is copied into a Buffer, and the
     * adapters default to ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Passes false for automatic persisted queries and true for including the document, so the
     * full query text is sent with the variables.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName = OPERATION_NAME

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
        Data(it)
    }

    /**
     * Data is used as both the raw and the wrapped result type, so it is passed through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variablesObject

    @Transient
    private val variablesObject: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke { writer ->
                if (guid.defined) {
                    // guid is written through the ID scalar type, so any custom adapter registered
                    // for ID decides how it is encoded.
                    writer.writeCustom("guid", FieldDataType.ID, guid.value)
                }
                if (messageFirst.defined) {
                    writer.writeInt("messageFirst", messageFirst.value)
                }
                // messageAfter is always written because the query declares it String!, so it is
                // required.
                writer.writeString("messageAfter", messageAfter)
            }
        }

        // Mirrors the marshaller, and its keys must match the variable names in QUERY_DOCUMENT.
        // For example, guid = Input.fromNullable("a1"), messageFirst = Input.absent() and
        // messageAfter = "c9" give {guid=a1, messageAfter=c9}.
        override fun valueMap(): Map<String, Any?> {
            val valueMap = mutableMapOf<String, Any?>()
            if (guid.defined) {
                valueMap["guid"] = guid.value
            }
            if (messageFirst.defined) {
                valueMap["messageFirst"] = messageFirst.value
            }
             valueMap["messageAfter"] = messageAfter

            return valueMap
        }
    }

    data class Data(
        val channel: Channel?,
    ) : Operation.Data {
        /**
         * When channel is null, a null marshaller is passed, so the field is written as null.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], channel?.marshaller)
        }

        companion object {
            /**
             * The channel field takes its guid argument from the guid variable and is marked
             * nullable by the true flag.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("channel", "channel", mapOf<String, Any>(
                  "guid" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "guid"
                  )
                ), true, null)
            )

            operator fun invoke(reader: ResponseReader): Data  {
                // readObject yields null when the reply holds null for channel, which is why
                // Data.channel is nullable.
                val channel = reader.readObject<Channel>(RESPONSE_FIELDS[0]) { objectReader ->  Channel(objectReader) }

                return Data(
                    channel = channel
                )
            }
        }
    }

    data class Channel(
        val __typename: String,
        /**
         * Messages in the channel
         */
        val messages: Messages?,
    ) {
        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], messages?.marshaller)
            }
        companion object {
            /**
             * The reply key is messages, aliased from channelMessages. The order argument is fixed
             * to newest first, while first and after come from the messageFirst and messageAfter
             * variables.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("messages", "channelMessages", mapOf<String, Any>(
                  "order" to "createdAt DESC",
                  "first" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "messageFirst"
                  ),
                  "after" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "messageAfter"
                  )
                ), true, null)
            )

            operator fun invoke(reader: ResponseReader): Channel  {
                // __typename is declared non-optional, so a reply that lacks it fails here with a
                // NullPointerException.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val messages = reader.readObject<Messages>(RESPONSE_FIELDS[1]) { objectReader ->  Messages(objectReader) }

                return Channel(
                    __typename = __typename,
                    messages = messages
                )
            }
        }
    }

    /**
     * Messages in the channel
     */
    data class Messages(
        val __typename: String,
        val fragments: Fragments,
    ) {
        val marshaller: ResponseFieldMarshaller
            get() = ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The fragment's fields are written into the same writer as __typename rather than
                // under a nested key. This matches how they are read.
                fragments.marshaller.marshal(writer)
            }
        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Messages  {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // Fragments is read from the same reader because the fragment's fields sit on the
                // same JSON object as __typename.
                val fragments = Fragments(reader)

                return Messages(
                    __typename = __typename,
                    fragments = fragments
                )
            }
        }

        data class Fragments(
            val messagesFragment: MessagesFragment,
        ) {
            val marshaller: ResponseFieldMarshaller
                get() = ResponseFieldMarshaller.invoke { writer ->
                    messagesFragment.marshaller().let{ writer.writeFragment(it) }
                }
            companion object {
                /**
                 * The fragment field has no type conditions, so MessagesFragment is read for every
                 * messages object.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                 ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments  {
                    // A null fragment result fails the parse here rather than producing Messages
                    // without a fragment.
                    val messagesFragment = reader.readFragment<MessagesFragment>(RESPONSE_FIELDS[0]) { MessagesFragment(it) }!!

                    return Fragments(
                        messagesFragment = messagesFragment
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId() and used to identify this query when requests send an
         * identifier instead of the full text.
         */
        val OPERATION_ID: String =
                "380b91e294e588552e4750d68833ecde229d12da4f950287cbb7dea7ac81f840"

        /**
         * In the raw string, ${'$'} produces a literal dollar sign for each GraphQL variable.
         * trimMargin strips the leading bars, and minify then compacts the text. Both fragments
         * are included because MessagesFragment spreads ChatMessageDetails.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query getMoreChannelMessages(${'$'}guid: ID, ${'$'}messageFirst: Int, ${'$'}messageAfter: String!) {
        |  channel(guid: ${'$'}guid) {
        |    __typename
        |    messages: channelMessages(order: "createdAt DESC", first: ${'$'}messageFirst, after: ${'$'}messageAfter) {
        |      __typename
        |      ...MessagesFragment
        |    }
        |  }
        |}
        |fragment MessagesFragment on ChannelMessageConnectionWithTotalCount {
        |  __typename
        |  pageInfo {
        |    __typename
        |    startCursor
        |    endCursor
        |    hasNextPage
        |    hasPreviousPage
        |  }
        |  nodes {
        |    __typename
        |    ...ChatMessageDetails
        |  }
        |}
        |fragment ChatMessageDetails on ChannelMessage {
        |  __typename
        |  guid
        |  message
        |  createdAt
        |  fromMe
        |  user {
        |    __typename
        |    name: fullName
        |  }
        |  attachments: channelMessageAttachments {
        |    __typename
        |    attachmentType
        |    imageThumbnailUrl
        |    fileUrl
        |    fileType
        |    displayText
        |    objectType
        |    objectGuid
        |  }
        |  isSystemMessage
        |}
        """.trimMargin())

        /**
         * The name returned here must equal the operation name written in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getMoreChannelMessages"
        }
    }
}
