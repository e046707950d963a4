/*
 * Describes an Apollo GraphQL mutation that sends three password strings and reads back a typename
 * and a message. The constructor values feed both a value map and VariablesMarshaller, which
 * OperationRequestBodyComposer combines with the minified QUERY_DOCUMENT and operationId to build
 * the request. Each parse overload funnels into SimpleOperationResponseParser, which calls
 * responseFieldMapper and from there Data.map and Update_password_mutation.map. The marshaller
 * methods write the same FIELDS arrays back out, so reading and writing share one field order.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import java.io.IOException
import okio.ByteString
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

data class UpdatePasswordMutation(val current_password: String, val new_password: String, val new_password_confirmation: String) : Mutation<UpdatePasswordMutation.Data, UpdatePasswordMutation.Data, Operation.Variables> {
    /**
     * Transient so Java serialization skips this anonymous object; it reads the outer constructor
     * properties directly instead of holding copies.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return VariablesMarshaller()
        }

        override fun valueMap(): Map<String, Any?> {
            // LinkedHashMap keeps insertion order, so the map lists variables in the same order as
            // the query document declares them.
            val builder = LinkedHashMap<String, Any?>()
            builder.put("current_password", current_password)
            builder.put("new_password", new_password)
            builder.put("new_password_confirmation", new_password_confirmation)
            return builder
        }
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.Companion.map(responseReader)
            }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // The caller chooses whether to use persisted queries and whether to embed the query text;
        // the library builds the body from this operation's document, id and variables.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    // Fixed identifier of this operation
    override fun operationId(): String {
        return "069ba13737068d9f133239ad75f6594b13471bc73514ceb7c7a7d07f7066515e"
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Wraps the bytes in an okio Buffer so byte input takes the same streaming parse path as a
     * BufferedSource.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * This overload fixes persisted queries off and always includes the query document.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Data is both the raw and the wrapped type parameter, so no conversion is needed.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    data class Data(val update_password_mutation: Update_password_mutation?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null update_password_mutation passes a null marshaller, which writes the
                    // field as null; FIELDS[0] is declared optional to allow this.
                    writer.writeObject(FIELDS[0], update_password_mutation?.marshaller())
                }
            }
        }

        companion object {
            // The mutation field takes its arguments from the operation variables
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("update_password_mutation", "update_password_mutation", mapOf("current_password" to mapOf("kind" to "Variable", "variableName" to "current_password"), "new_password" to mapOf("kind" to "Variable", "variableName" to "new_password"), "new_password_confirmation" to mapOf("kind" to "Variable", "variableName" to "new_password_confirmation")), true, null))

            fun map(reader: ResponseReader): Data {
                // The result is nullable, matching the optional object field, and the lambda maps
                // the nested object through its own FIELDS.
                val update_password_mutation = reader.readObject<Update_password_mutation>(FIELDS[0]) { objectReader ->
                    Update_password_mutation.Companion.map(objectReader)
                }
                return Data(update_password_mutation)
            }
        }
    }

    data class Update_password_mutation(val __typename: String, val message: String) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], __typename)
                    writer.writeString(FIELDS[1], message)
                }
            }
        }

        companion object {
            /**
             * Both fields are declared non-optional, which is why map asserts their values
             * non-null.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("message", "message", null, false, null))

            fun map(reader: ResponseReader): Update_password_mutation {
                // The !! throws a NullPointerException if the response omits or nulls either
                // string, rather than building a partial object.
                val __typename = reader.readString(FIELDS[0])!!
                val message = reader.readString(FIELDS[1])!!
                return Update_password_mutation(__typename, message)
            }
        }
    }

    /**
     * Inner class so it can read the outer instance's three properties; it writes them in the same
     * order and under the same keys as valueMap.
     */
    private inner class VariablesMarshaller : InputFieldMarshaller {
        @Throws(IOException::class)
        override fun marshal(writer: InputFieldWriter) {
            writer.writeString("current_password", current_password)
            writer.writeString("new_password", new_password)
            writer.writeString("new_password_confirmation", new_password_confirmation)
        }
    }

    companion object {
        /**
         * Minified once when the class loads; the escaped dollar signs keep Kotlin from
         * interpolating the GraphQL variable names, which must match the keys used in valueMap,
         * VariablesMarshaller and the FIELDS arguments.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation UpdatePassword(\$current_password: String!, \$new_password: String!, \$new_password_confirmation: String!) {\n  update_password_mutation(current_password: \$current_password, new_password: \$new_password, new_password_confirmation: \$new_password_confirmation) {\n    __typename\n    message\n  }\n}")

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                // Matches the operation name declared in QUERY_DOCUMENT.
                return "UpdatePassword"
            }
        }
    }
}
