/*
 * Defines the GraphQL mutation that posts a message to a channel on the Apollo runtime. It holds
 * three input values, writes them as operation variables and builds the request body from the
 * minified document. It then parses the reply into nested data classes. Parsing runs Data.map,
 * then CreateChannelMessage.map, then ChannelMessage.map, then Fragments.map, which hands the
 * channel message's fields to ChatMessageDetails. Marshalling walks the same tree through each
 * level's marshaller(). Each nested class keeps its field descriptors in a private FIELDS array
 * read by position, so map, marshaller and the array's order must stay in step.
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
import app.loan.ChatMessageDetails
import java.io.IOException
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * The three constructor values become the $channelGuid, $messageGuid and $message variables of
 * OPERATION_DOCUMENT. Equality of this data class comes from these three values only, not from the
 * variables field declared in the body.
 */
data class CreateChannelMessageMutation(
        val channelGuid: String,
        val messageGuid: String,
        val message: String
) : Mutation<CreateChannelMessageMutation.Data, CreateChannelMessageMutation.Data, Operation.Variables> {

    /**
     * Marked transient, so JVM serialization skips this field. The anonymous object reads the
     * constructor values through the enclosing instance each time it is called, rather than
     * storing its own copies.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The keys must match the variable names in OPERATION_DOCUMENT and the "variableName"
        // entries in Data.FIELDS. Renaming one side alone leaves the mutation arguments unbound.
        override fun valueMap(): Map<String, Any> {
            return mapOf(
                    "channelGuid" to channelGuid,
                    "messageGuid" to messageGuid,
                    "message" to message
            )
        }

        // Typed writing is handed to VariablesMarshaller, so the two ID values go out as custom
        // scalars, unlike the plain map above.
        override fun marshaller(): InputFieldMarshaller {
            return VariablesMarshaller(this@CreateChannelMessageMutation)
        }
    }

    /**
     * Returned unchanged for every instance, whatever the variable values are.
     */
    override fun operationId(): String =
        "ddbd1bbcf16f314062b46d634eea35cc52b0ef760044d864c36c612171d05b2c"

    /**
     * Apollo calls this mapper to turn the top-level response object into Data; all nested parsing
     * starts in Data.map.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper { responseReader -> Data.map(responseReader) }

    override fun queryDocument(): String =
            OPERATION_DOCUMENT

    /**
     * Both flags and the adapters pass straight to OperationRequestBodyComposer with this
     * operation, which supplies the variables, the document and the name.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
    )

    override fun variables(): Operation.Variables = variables

    /**
     * The parse overloads below all end here: a ByteString is wrapped in an okio Buffer, and a
     * missing adapter set becomes ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * The short forms fix autoPersistQueries to false and withQueryDocument to true, so the full
     * document text goes into the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName = OPERATION_NAME

    /**
     * Data is used both as the response type and as the wrapped type, so the parsed value passes
     * through unchanged, null included.
     */
    override fun wrapData(data: Data?): Data? = data

    /** Variable marshaller.  */
    class VariablesMarshaller(private val mutation: CreateChannelMessageMutation) : InputFieldMarshaller {
        /**
         * Both GUIDs are written with writeCustom and FieldDataType.ID to match the ID!
         * declarations in the document, so any adapter registered for that scalar applies. The
         * message text goes out as a plain string.
         */
        @Throws(IOException::class)
        override fun marshal(writer: InputFieldWriter) {
            writer.writeCustom("channelGuid", FieldDataType.ID, mutation.channelGuid)
            writer.writeCustom("messageGuid", FieldDataType.ID, mutation.messageGuid)
            writer.writeString("message", mutation.message)
        }
    }

    /** This class representing a GraphQL response.  */
    data class Data(
            val createChannelMessage: CreateChannelMessage?
    ) : Operation.Data {
        /**
         * Writes the single createChannelMessage field. When the property is null, a null
         * marshaller is passed, so the field is written as null.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                val field: ResponseField = FIELDS[0]
                writer.writeObject(
                        field,
                        createChannelMessage?.marshaller()
                )
            }
        }

        companion object {
            /**
             * The arguments map binds each mutation argument to the operation variable of the same
             * name through "kind" to "Variable". The true flag marks the field optional, which
             * matches the nullable createChannelMessage property.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject(
                            "createChannelMessage",
                            "createChannelMessage",
                            mapOf(
                                    "channelGuid" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "channelGuid"
                                    ),
                                    "messageGuid" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "messageGuid"
                                    ),
                                    "message" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "message"
                                    )
                            ),
                            true,
                            null
                    )
            )

            /**
             * readObject runs CreateChannelMessage.map only on a present object. A null in the
             * response leaves Data.createChannelMessage null instead of failing.
             */
            fun map(reader: ResponseReader): CreateChannelMessageMutation.Data {
                val createChannelMessage =
                        reader.readObject<CreateChannelMessage>(
                                FIELDS[0]
                        ) { objectReader -> CreateChannelMessage.map(objectReader) }
                return Data(
                        createChannelMessage = createChannelMessage
                )
            }
        }
    }

    data class CreateChannelMessage(
            val __typename: String,
            val channelMessage: ChannelMessage
    ) {
        /**
         * Writes __typename at FIELDS[0], then the nested message at FIELDS[1], in the same order
         * map reads them.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                writer.writeObject(
                        FIELDS[1],
                        channelMessage.marshaller()
                )
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField>

            /**
             * Both descriptors are non-optional, so the !! on each read throws
             * NullPointerException if the response lacks __typename or channelMessage. A bad reply
             * therefore fails here rather than yielding a half-filled object.
             */
            fun map(reader: ResponseReader): CreateChannelMessageMutation.CreateChannelMessage {
                val __typename = reader.readString(FIELDS[0])!!
                val channelMessage =
                        reader.readObject<ChannelMessage>(
                                FIELDS[1]
                        ) { objectReader -> ChannelMessage.map(objectReader) }!!
                return CreateChannelMessage(
                        __typename = __typename,
                        channelMessage = channelMessage
                )
            }

            /**
             * FIELDS is assigned when the companion object initializes, before any map or
             * marshaller call can use it. Index 0 is __typename and index 1 is channelMessage.
             */
            init {
                FIELDS =
                        arrayOf(
                                ResponseField.forString(
                                        "__typename",
                                        "__typename",
                                        null,
                                        false,
                                        null
                                ),
                                ResponseField.forObject(
                                        "channelMessage",
                                        "channelMessage",
                                        null,
                                        false,
                                        null
                                )
                        )
            }
        }
    }

    data class ChannelMessage(
            val __typename: String,
            val fragments: Fragments
    ) {
        /**
         * The fragment's fields are written into the same writer as __typename. In the document,
         * ...ChatMessageDetails is spread into the channelMessage object rather than nested under
         * its own key.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField>

            /**
             * Fragments.map gets this same reader, not a child reader, because the fragment's
             * fields sit on the channelMessage object itself.
             */
            fun map(reader: ResponseReader): CreateChannelMessageMutation.ChannelMessage {
                val __typename = reader.readString(FIELDS[0])!!
                val fragments: Fragments =
                        Fragments.map(reader)
                return ChannelMessage(
                        __typename = __typename,
                        fragments = fragments
                )
            }

            /**
             * Index 0 is the __typename descriptor that map reads and marshaller writes.
             */
            init {
                FIELDS =
                        arrayOf(
                                ResponseField.forString(
                                        "__typename",
                                        "__typename",
                                        null,
                                        false,
                                        null
                                ),
                                ResponseField.forString(
                                        "__typename",
                                        "__typename",
                                        null,
                                        false,
                                        null
                                )
                        )
            }
        }

        data class Fragments(
                val chatMessageDetails: ChatMessageDetails
        ) {
            /**
             * writeFragment hands the writer to ChatMessageDetails' own marshaller, which writes
             * the fragment fields such as guid, message and attachments.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(
                            chatMessageDetails.marshaller()
                    )
                }
            }

            companion object {
                private val FIELDS: Array<ResponseField>

                /**
                 * readFragment builds ChatMessageDetails from the current object through its
                 * companion's map. The !! throws if the reader yields null for the fragment.
                 */
                fun map(reader: ResponseReader): CreateChannelMessageMutation.ChannelMessage.Fragments {
                    val chatMessageDetails =
                            reader.readFragment<ChatMessageDetails>(
                                    FIELDS[0]
                            ) { objectReader -> ChatMessageDetails.Companion.map(objectReader) }!!
                    return Fragments(
                            chatMessageDetails = chatMessageDetails
                    )
                }

                /**
                 * The single descriptor at index 0 is the one map passes to readFragment.
                 */
                init {
                    FIELDS =
                            arrayOf(
                                    ResponseField.forFragment("__typename", "__typename", null)
                            )
                }
            }
        }
    }

    companion object {
        /**
         * The minified GraphQL document of this operation.
         */
        val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation CreateChannelMessage(\$channelGuid: ID!, \$messageGuid: ID!, \$message: String!) {\n" +
                        "  createChannelMessage(channelGuid: \$channelGuid, messageGuid: \$messageGuid, message: \$message) {\n" +
                        "    __typename\n" +
                        "    channelMessage {\n" +
                        "      __typename\n" +
                        "      ...ChatMessageDetails\n" +
                        "    }\n" +
                        "  }\n" +
                        "}\n" +
                        "fragment ChatMessageDetails on ChannelMessage {\n" +
                        "  __typename\n" +
                        "  guid\n" +
                        "  message\n" +
                        "  createdAt\n" +
                        "  fromMe\n" +
                        "  user {\n" +
                        "    __typename\n" +
                        "    name: fullName\n" +
                        "  }\n" +
                        "  attachments: channelMessageAttachments {\n" +
                        "    __typename\n" +
                        "    attachmentType\n" +
                        "    imageThumbnailUrl\n" +
                        "    fileUrl\n" +
                        "    fileType\n" +
                        "    displayText\n" +
                        "    objectType\n" +
                        "    objectGuid\n" +
                        "  }\n" +
                        "  isSystemMessage\n" +
                        "}"
        )
        /**
         * Returned by name() and passed to the request composer. Its value matches the operation
         * name declared at the start of OPERATION_DOCUMENT.
         */
        val OPERATION_NAME: OperationName =
                object : OperationName {
                    override fun name(): String = "CreateChannelMessage"
                }
    }
}
