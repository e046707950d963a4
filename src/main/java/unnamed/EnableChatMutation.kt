/*
 * Defines a GraphQL mutation that passes one Boolean, optIn, as the `enabled` argument of
 * enable_contextual_chat and turns the reply into a Data record that holds an EnableContextualChat
 * record. To build a request, composeRequestBody gives this operation to
 * OperationRequestBodyComposer, which takes its text from queryDocument, its name from name() and
 * its values from variables(). Every parse overload ends in SimpleOperationResponseParser, which
 * reads the reply through responseFieldMapper, then Data.invoke, then EnableContextualChat.invoke.
 * Each nested type also has a marshaller that writes its fields back out, using the same
 * RESPONSE_FIELDS array its invoke reads with.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

data class EnableChatMutation(
    val optIn: Boolean
) : Mutation<EnableChatMutation.Data, EnableChatMutation.Data, Operation.Variables> {

    @Transient
    private val variables = object : Operation.Variables() {
        // The "optIn" key must match the $optIn variable in QUERY_DOCUMENT. A new map is built on
        // every call.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["optIn"] = optIn
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // The value is written with no defined check because the document declares it
                    // as Boolean!, a required variable.
                    writer.writeBoolean("optIn", optIn)
                }
            }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * The ByteString overloads wrap the bytes in an okio Buffer, and the overloads without
     * adapters pass ScalarTypeAdapters.DEFAULT, so all four overloads end in this call.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * By the parameter order of the three-argument overload below, this sends autoPersistQueries =
     * false and withQueryDocument = true, so the full document text goes in the body.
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
     * Returns a fixed 64-character hex constant. It is not computed from QUERY_DOCUMENT, so
     * editing the document does not change it.
     */
    override fun operationId(): String {
        return "ff64f084bd5a6197daba8a6173462309969385ea91fa347ff4ecad4d5ed8feff"
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Data serves as both the data type and the wrapped type, so the result is passed back
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * enableContextualChat is nullable, which matches the optional flag (true) on its
     * ResponseField.
     */
    data class Data(
        val enableContextualChat: EnableContextualChat?
    ): Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When enableContextualChat is null, writeObject receives a null marshaller.
                    writer.writeObject(RESPONSE_FIELDS[0], enableContextualChat?.marshaller());
                }
            }
        }

        override fun toString(): String {
            return "Data(enable_contextual_chat=$enableContextualChat)"
        }

        companion object {
            /**
             * The map records that the field's `enabled` argument takes the optIn variable, the
             * same binding as in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("enable_contextual_chat", "enable_contextual_chat",
                    mapOf("enabled" to mapOf("kind" to "Variable", "variableName" to "optIn")), true, null)
            )

            /**
             * If the reply holds null for enable_contextual_chat, the lambda is not used and the
             * result is Data(null).
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                        EnableContextualChat.invoke(reader)
                    }
                )
            }
        }
    }

    companion object {
        /**
         * trimMargin strips each line up to its '|', and the minifier then compacts the text.
         * ${'$'} puts a literal dollar sign in the text, because a bare $optIn would be read as a
         * Kotlin string template.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation enableChat(${'$'}optIn: Boolean!) {
        |  enable_contextual_chat(enabled: ${'$'}optIn) {
        |    __typename
        |    success
        |    enabled
        |    error_message
        |  }
        |}
        """.trimMargin())

        /**
         * "enableChat" must match the operation name declared in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "enableChat"
            }
        }
    }

    data class EnableContextualChat(
        val typename: String,
        val success: Boolean,
        val enabled: Boolean,
        val errorMessage: String?
    ) {
        fun  marshaller() : ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], typename)
                    writer.writeBoolean(RESPONSE_FIELDS[1], success)
                    writer.writeBoolean(RESPONSE_FIELDS[2], enabled)
                    // errorMessage may be null and is passed through as is.
                    writer.writeString(RESPONSE_FIELDS[3], errorMessage)
                }

            }
        }

        override fun toString(): String {
            return "Enable_contextual_chat(__typename=$typename, success=$success, enabled=$enabled, error_message=$errorMessage)"
        }

        companion object {
            /**
             * invoke and marshal both use these entries by index, so the order 0 to 3 must stay
             * the same in all three places.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null),
                ResponseField.forBoolean("enabled", "enabled", null, false, null),
                ResponseField.forString("error_message", "error_message", null, true, null)
            )

            /**
             * The !! on __typename, success and enabled throws a NullPointerException if the reply
             * leaves out any of them. error_message alone may be null.
             */
            operator fun invoke(reader: ResponseReader): EnableContextualChat {
                return EnableContextualChat(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readBoolean(RESPONSE_FIELDS[1])!!,
                    reader.readBoolean(RESPONSE_FIELDS[2])!!,
                    reader.readString(RESPONSE_FIELDS[3])
                )
            }
        }
    }
}
