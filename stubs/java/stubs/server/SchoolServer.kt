/*
 * Stand-in for the school server that the app calls through ApiServices (the real one can't be
 * had here): an HTTP server on 127.0.0.1 holding the school's data in memory, loaded from a JSON
 * seed (stubs/seed.json, or the file named by the system property `school.seed` or the
 * environment variable SCHOOL_SEED). Reads come from the data, writes change it, uploads are
 * stored and served back under /files/. Every reply is {"code":200,"msg":..,"data":..}.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object SchoolServer {
    const val PORT = 18080
    val baseUrl = "http://127.0.0.1:$PORT/"
    val gson: Gson = GsonBuilder().serializeNulls().create()

    lateinit var school: School
        private set
    val files = HashMap<String, ByteArray>()
    private val routes = HashMap<String, (Call) -> Any?>()

    /** A request: its parameters (query and form fields) and, for an upload, the file's bytes. */
    class Call(val params: Map<String, String>, val fileName: String?, val fileBytes: ByteArray?) {
        fun param(name: String) = params[name] ?: throw Failure("缺少参数 $name")
    }

    /** Answered with code 400 and the message. */
    class Failure(message: String) : RuntimeException(message)

    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes["$method /$path"] = handler
    }

    /** (Re)starts the server on fresh seed data; a server left by an earlier start in this JVM is stopped. */
    @JvmStatic
    @Synchronized
    fun start(seed: File = defaultSeed()) {
        (System.getProperties()[KEY] as? HttpServer)?.stop(0)
        school = gson.fromJson(seed.readText(), School::class.java)
        files.clear()
        routes.clear()
        HomeRoutes.install(this)
        PublishRoutes.install(this)
        ClassRoutes.install(this)
        WorkRoutes.install(this)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0)
        server.createContext("/") { handle(it) }
        server.start()
        System.getProperties()[KEY] = server
    }

    fun defaultSeed() = File(System.getProperty("school.seed") ?: System.getenv("SCHOOL_SEED") ?: "stubs/seed.json")

    fun nextId(): String = (++school.lastId).toString()

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            if (exchange.requestMethod == "GET" && exchange.requestURI.path.startsWith("/files/")) {
                val bytes = files[exchange.requestURI.path.removePrefix("/files/")]
                if (bytes == null) 404 to "not found".toByteArray() else 200 to bytes
            } else {
                val handler = routes["${exchange.requestMethod} ${exchange.requestURI.path}"]
                if (handler == null) 404 to reply(404, "没有这个接口", null)
                else synchronized(this) { 200 to reply(200, "成功", handler(read(exchange))) }
            }
        } catch (e: Failure) {
            200 to reply(400, e.message, null)
        }
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun reply(code: Int, msg: String?, data: Any?) =
        gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)).toByteArray()

    private fun read(exchange: HttpExchange): Call {
        val params = HashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("multipart/form-data")) {
            val part = Multipart.firstFile(body, type.substringAfter("boundary=").trim('"'))
            return Call(params, part?.first, part?.second)
        }
        parseForm(String(body), params)
        return Call(params, null, null)
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.contains('=') }?.forEach {
            into[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
    }

    private const val KEY = "school.server"
}
