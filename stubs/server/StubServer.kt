// Stand-in for the app's server (its REST API, sign-in and GraphQL), used by the tests and the start
// command on 127.0.0.1. It is not the real server: it keeps its state in memory, seeded from
// stubs/server/seed.json, and computes every answer from that state.
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class StubServer private constructor(val state: StubState, port: Int) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val rest = RestApi(state)
    private val graphQl = GraphQlApi(state)

    val port: Int get() = http.address.port
    /** Base URL the app's environment setting points at (no trailing slash). */
    val url: String get() = "http://127.0.0.1:$port"

    init {
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.createContext("/") { exchange -> handle(exchange) }
    }

    private fun handle(exchange: HttpExchange) {
        val response = try {
            val request = Request.from(exchange)
            state.log(request)
            if (request.path == "/graphql") graphQl.handle(request) else rest.handle(request)
        } catch (e: HttpError) {
            Response.json(e.status, mapOf("error" to e.message, "success" to false))
        } catch (e: Exception) {
            Response.json(500, mapOf("error" to (e.message ?: e.toString()), "success" to false))
        }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        response.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val bytes = response.body
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    fun stop() = http.stop(0)

    companion object {
        /** Port from the setting stub.server.port (or STUB_SERVER_PORT); 0 picks a free port. */
        @JvmStatic
        @JvmOverloads
        fun start(
            port: Int = (System.getProperty("stub.server.port") ?: System.getenv("STUB_SERVER_PORT") ?: "0").toInt(),
            seed: String = readResource("seed.json")
        ): StubServer = StubServer(StubState(Json.parseObject(seed)), port).also { it.http.start() }

        /** Reads a file of stubs/server from the working tree (or the setting stub.server.dir), else the classpath. */
        internal fun readResource(name: String): String {
            val dir = System.getProperty("stub.server.dir") ?: "stubs/server"
            val file = File(dir, name)
            if (file.isFile) return file.readText()
            val stream = StubServer::class.java.getResourceAsStream("/stubs/server/$name")
                ?: throw IllegalStateException("stand-in server file $name not found in $dir or on the classpath")
            return stream.use { it.readBytes().toString(Charsets.UTF_8) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            println("stand-in server at ${server.url}")
            Thread.currentThread().join()
        }
    }
}

class HttpError(val status: Int, message: String) : RuntimeException(message)

class Request(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    val headers: Map<String, String>,
    val body: ByteArray
) {
    val pathParams = mutableMapOf<String, String>()
    fun param(name: String): String? = query[name]?.firstOrNull()
    fun params(name: String): List<String> = query[name] ?: emptyList()
    fun need(name: String): String = param(name)?.takeIf { it.isNotBlank() } ?: throw HttpError(422, "$name is required")
    fun path(name: String): String = pathParams[name] ?: ""
    val text: String get() = body.toString(Charsets.UTF_8)
    /** The body as a JSON object; a form-encoded or empty body gives its fields, or an empty map. */
    val json: MutableMap<String, Any?> by lazy {
        val t = text.trim()
        when {
            t.startsWith("{") -> Json.parseObject(t)
            t.startsWith("\"") -> Json.parse(t).let { if (it is String && it.trim().startsWith("{")) Json.parseObject(it) else mutableMapOf() }
            t.contains("=") -> parseQuery(t).mapValues { it.value.firstOrNull() as Any? }.toMutableMap()
            else -> mutableMapOf()
        }
    }
    val parts: List<Part> by lazy { Part.parse(headers["content-type"] ?: "", body) }

    companion object {
        fun from(exchange: HttpExchange): Request {
            val uri = exchange.requestURI
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            return Request(exchange.requestMethod.uppercase(), uri.rawPath.replace(Regex("/+"), "/").let { URLDecoder.decode(it, "UTF-8") },
                parseQuery(uri.rawQuery ?: ""), headers, exchange.requestBody.readBytes())
        }

        fun parseQuery(raw: String): Map<String, List<String>> = raw.split("&").filter { it.isNotEmpty() }.map {
            val i = it.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            val v = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
            k to v
        }.groupBy({ it.first }, { it.second })
    }
}

/** One part of a multipart/form-data body. */
class Part(val name: String, val fileName: String?, val contentType: String?, val data: ByteArray) {
    val text: String get() = data.toString(Charsets.UTF_8)

    companion object {
        fun parse(contentType: String, body: ByteArray): List<Part> {
            val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: return emptyList()
            val raw = String(body, Charsets.ISO_8859_1)
            return raw.split("--$boundary").mapNotNull { chunk ->
                val headerEnd = chunk.indexOf("\r\n\r\n")
                if (headerEnd < 0) return@mapNotNull null
                val head = chunk.substring(0, headerEnd)
                var content = chunk.substring(headerEnd + 4)
                if (content.endsWith("\r\n")) content = content.dropLast(2)
                val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
                val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                val type = Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1)
                Part(name, fileName, type, content.toByteArray(Charsets.ISO_8859_1))
            }
        }
    }
}

class Response(val status: Int, val contentType: String, val body: ByteArray, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(status: Int, value: Any?): Response =
            Response(status, "application/json; charset=utf-8", Json.write(value).toByteArray(Charsets.UTF_8))
        fun ok(value: Any?) = json(200, value)
        fun empty(status: Int = 204) = Response(status, "application/json", ByteArray(0))
        fun text(value: String, type: String = "text/plain; charset=utf-8") = Response(200, type, value.toByteArray(Charsets.UTF_8))
        fun redirect(location: String) = Response(302, "text/plain", ByteArray(0), mapOf("Location" to location))
    }
}

/** JSON as plain maps and lists, numbers as Long or Double. */
object Json {
    private val gson = GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    fun parse(text: String): Any? = gson.fromJson(text, Any::class.java)
    @Suppress("UNCHECKED_CAST")
    fun parseObject(text: String): MutableMap<String, Any?> = deepMutable(parse(text)) as? MutableMap<String, Any?> ?: mutableMapOf()
    fun write(value: Any?): String = gson.toJson(value)

    /** Copies a parsed tree into LinkedHashMaps and ArrayLists that can be changed in place. */
    fun deepMutable(value: Any?): Any? = when (value) {
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> value.forEach { (k, v) -> m[k.toString()] = deepMutable(v) } }
        is List<*> -> value.mapTo(ArrayList()) { deepMutable(it) }
        else -> value
    }
}
