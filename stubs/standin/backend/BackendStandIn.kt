/*
 * Backend stand-in for the app: a small HTTP server on 127.0.0.1 that does the work of every backend
 * endpoint the app calls (accounts, FCM tokens, chat rooms, promotions, scans, reports, community
 * posts, launch records, terms, the country list, the commerce token), in memory (see Store).
 *
 * The app reaches it through one setting: the JVM system property "smarthologram.backend". When set
 * to this server's url, the app's OkHttp clients (NetworkModule, ShopbyNetworkModule) send every
 * request here and put the host they were meant for in the header X-Original-Host. Routes are
 * chosen by that host, the path and the method (Routes.kt).
 *
 *   val backend = BackendStandIn().start()
 *   System.setProperty("smarthologram.backend", backend.url)
 *   ...
 *   backend.stop(); System.clearProperty("smarthologram.backend")
 */
package standin.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class BackendStandIn(val store: Store = Store()) {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val routes = Routes(store).all

    /** Every request served, oldest first, e.g. "GET www.app-service.example /api/app/auth/login". */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    /** http://127.0.0.1:PORT, once started. */
    val url: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}"

    fun start(): BackendStandIn {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { exchange ->
            try {
                serve(exchange)
            } finally {
                exchange.close()
            }
        }
        executor = Executors.newCachedThreadPool().also { s.executor = it }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    private fun serve(exchange: HttpExchange) {
        val call = Call(
            method = exchange.requestMethod.uppercase(),
            host = exchange.requestHeaders.getFirst("X-Original-Host"),
            path = exchange.requestURI.rawPath,
            query = parseQuery(exchange.requestURI.rawQuery),
            headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() },
            body = exchange.requestBody.readBytes(),
        )
        requests += "${call.method} ${call.host ?: "-"} ${call.path}"
        val route = routes.firstOrNull { it.method == call.method && it.path == call.path && (call.host == null || it.host == call.host) }
        val reply = try {
            route?.handler?.invoke(call) ?: Reply(404, envelope(404, "NOT_FOUND", null).toString())
        } catch (e: BadRequest) {
            fail(400, "BAD_REQUEST", e.message)
        } catch (e: Exception) {
            Reply(500, envelope(500, "INTERNAL_SERVER_ERROR", null, e.toString()).toString())
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** OkHttp writes a space as %20, so a "+" is a plus (LoginApi sends its id query unencoded). */
    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().replace("+", "%2B").split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
}

/** One route: host as the app codes it (X-Original-Host), exact path, method. */
class Route(val method: String, val host: String, val path: String, val handler: (Call) -> Reply)

class Reply(val code: Int, val body: String, val contentType: String = "application/json; charset=utf-8")

/** A request the input of which is missing or malformed: answered with statusCode 400. */
class BadRequest(message: String) : Exception(message)

/** One multipart part: name and file name from Content-Disposition. */
class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    fun json(): JsonObject = Json.parseToJsonElement(bytes.decodeToString()).jsonObject
}

class Call(
    val method: String,
    val host: String?,
    val path: String,
    val query: Map<String, String>,
    /** Header names in lower case. */
    val headers: Map<String, String>,
    val body: ByteArray,
) {
    fun query(name: String): String = query[name] ?: throw BadRequest("query $name missing")

    fun json(): JsonObject = try {
        Json.parseToJsonElement(body.decodeToString()).jsonObject
    } catch (e: Exception) {
        throw BadRequest("body is not a JSON object")
    }

    /** The parts of a multipart/form-data body. */
    fun parts(): List<Part> {
        val type = headers["content-type"].orEmpty()
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (!type.startsWith("multipart/") || boundary.isEmpty()) throw BadRequest("not multipart")
        // ISO-8859-1 maps every byte to one char, so the bytes of each part come back unchanged.
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).takeWhile { !it.startsWith("--") }.map { section ->
            val head = section.removePrefix("\r\n").substringBefore("\r\n\r\n")
            val content = section.removePrefix("\r\n").substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val headerLines = head.split("\r\n").associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val disposition = headerLines["content-disposition"].orEmpty()
            Part(
                name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty(),
                fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1),
                contentType = headerLines["content-type"],
                bytes = content.toByteArray(Charsets.ISO_8859_1),
            )
        }
    }
}

/** The app's response envelope (HTApiResponse): statusCode, status, message, data. */
fun envelope(statusCode: Int, status: String, data: JsonElement?, message: String? = null): JsonObject = buildJsonObject {
    put("statusCode", statusCode)
    put("status", status)
    put("message", message)
    put("data", data ?: JsonNull)
}

fun ok(data: JsonElement?): Reply = Reply(200, envelope(200, "OK", data).toString())

fun ok(data: Boolean): Reply = ok(JsonPrimitive(data))

fun ok(data: Number): Reply = ok(JsonPrimitive(data))

/** An answer the app reads as failed: HTTP 200, the error in statusCode, no data. */
fun fail(statusCode: Int, status: String, message: String? = null): Reply =
    Reply(200, envelope(statusCode, status, null, message).toString())

/** A body without the envelope (country.json, scan certificate, commerce API, ...). */
fun plain(element: JsonElement, code: Int = 200): Reply = Reply(code, element.toString())
