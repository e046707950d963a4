package unnamed

import k6.Operation
import k6.OperationName
import k6.Query
import k6.ResponseField
import k6.ScalarTypeAdapters
import m6.ResponseFieldMarshaller
import m6.OperationRequestBodyComposer
import m6.QueryDocumentMinifier
import m6.ResponseFieldMapper
import m6.ResponseReader
import okio.ByteString

/**
 * Fetches the server's WebSocket connection URL through the query getWsUrl, which takes no
 * variables. Data is both the raw and the wrapped result type, so e passes it through unchanged.
 */
class WsUrlQuery: Query<WsUrlQuery.Data,WsUrlQuery.Data, Operation.Variables> {

    override fun name() = operationName

    /**
     * Fixed hash string returned next to the query text; it must be changed whenever the query
     * text changes.
     */
    override fun a(): String = "4922c59484592ecd237a3a171410bca721957750545cd9f1a4c4e59921db36d2"

    override fun c(): String = query

    override fun d(autoPersistQueries: Boolean, withTypename: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.a(this, autoPersistQueries, withTypename, scalarTypeAdapters)

    override fun e(data: Data): Data = data

    override fun f() = Operation.a_6

    override fun b(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.parse(responseReader) }

    data class Data(val wsServer: WsServer?): Operation.Data {

        override fun a(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer -> writer.h(fields[0], wsServer?.marshaller()) }

        override fun toString() = "Data(ws_server=$wsServer)"

        companion object {
            private val fields = arrayOf(ResponseField.g.h("ws_server", "ws_server", null, true, null))
            /**
             * ws_server is declared nullable, so Data.wsServer is null when the response has no
             * such object.
             */
            fun parse(reader: ResponseReader) = Data(reader.i(fields[0]) { reader -> WsServer.parse(reader) })
        }
    }

    companion object {
        /**
         * The query is minified once, when the class loads, and shared by every instance.
         */
        private val query = QueryDocumentMinifier.a("""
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
            writer.b(fields[0], this.typename)
            writer.b(fields[1], this.connectionUrl)
        }

        override fun toString() = "Ws_server(__typename=$typename, connection_url=$connectionUrl)"

        companion object {
            /**
             * Field order matters: marshaller writes fields[0] then fields[1], and parse reads
             * them in that same order.
             */
            private val fields = arrayOf(ResponseField.g.i("__typename", "__typename", null, false, null),ResponseField.g.i("connection_url", "connection_url", null, false, null))
            fun parse(reader: ResponseReader): WsServer {
                // Both fields are declared non-null, so a missing value throws a
                // NullPointerException here instead of creating a partial WsServer.
                val typename = reader.g(fields[0])!!
                val connectionUrl = reader.g(fields[1])!!
                return WsServer(typename,connectionUrl)
            }
        }

    }

}
