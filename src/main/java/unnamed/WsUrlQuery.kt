/*
 * Describes one GraphQL query for the Apollo client and turns its JSON response into typed
 * objects. A request body is built from the minified query text held in the companion object. A
 * response goes through SimpleOperationResponseParser, which uses responseFieldMapper, so
 * Data.parse reads the nullable ws_server object and hands its reader to WsServer.parse. Each
 * marshaller writes the same fields arrays back out, so the arrays fix the order of field names
 * for both reading and writing.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Fetches the server's WebSocket connection URL through the query getWsUrl, which takes no
 * variables. Data is both the raw and the wrapped result type, so wrapData passes it through unchanged.
 */
class WsUrlQuery: Query<WsUrlQuery.Data,WsUrlQuery.Data, Operation.Variables> {

    /**
     * The other three parse overloads all lead here: the ByteString forms copy the bytes into an
     * okio Buffer, and the one-argument forms add ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Passes false for automatic persisted queries and true for withTypename.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name() = operationName

    override fun operationId(): String = "4922c59484592ecd237a3a171410bca721957750545cd9f1a4c4e59921db36d2"

    override fun queryDocument(): String = query

    override fun composeRequestBody(autoPersistQueries: Boolean, withTypename: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withTypename, scalarTypeAdapters)

    override fun wrapData(data: Data?): Data? = data

    override fun variables() = Operation.EMPTY_VARIABLES

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.parse(responseReader) }

    data class Data(val wsServer: WsServer?): Operation.Data {

        /**
         * A null wsServer is written as a null ws_server object.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer -> writer.writeObject(fields[0], wsServer?.marshaller()) }

        override fun toString() = "Data(ws_server=$wsServer)"

        companion object {
            /**
             * The fourth argument, true, marks ws_server as optional, so a null in the response
             * gives Data(null) instead of an error.
             */
            private val fields = arrayOf(ResponseField.forObject("ws_server", "ws_server", null, true, null))
            fun parse(reader: ResponseReader) = Data(reader.readObject(fields[0]) { reader -> WsServer.parse(reader) })
        }
    }

    companion object {
        /**
         * The query text is minified once, when the companion object is first used. Its selection
         * includes __typename, which WsServer.parse reads as its first field.
         */
        private val query = QueryDocumentMinifier.minify("""
          query getWsUrl {
            ws_server {
              __typename
              connection_url
            }
          }
        """.trimIndent())

        private val operationName = object: OperationName {
            override fun name() = "getWsUrl"
        }
    }

    data class WsServer(val typename: String,val connectionUrl: String) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(fields[0], this.typename)
            writer.writeString(fields[1], this.connectionUrl)
        }

        override fun toString() = "Ws_server(__typename=$typename, connection_url=$connectionUrl)"

        companion object {
            private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),ResponseField.forString("connection_url", "connection_url", null, false, null))
            fun parse(reader: ResponseReader): WsServer {
                // Both fields are declared non-optional, so a missing value makes the !! throw a
                // NullPointerException instead of building a partial WsServer.
                val typename = reader.readString(fields[0])!!
                val connectionUrl = reader.readString(fields[1])!!
                return WsServer(typename,connectionUrl)
            }
        }

    }

}
