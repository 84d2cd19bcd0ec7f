// Stand-in for the app's backend server: a small HTTP server on this machine's loopback that answers
// every call of app.network.AuthService. Start it alone with the README's command; tests start it in-process.
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(port: Int = 18080) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    private val random = SecureRandom()

    /** The last code sent to each phone. */
    val smsCodes = ConcurrentHashMap<String, String>()

    /** The token issued to each device. */
    val tokens = ConcurrentHashMap<String, String>()

    /** Every complaint received. */
    val feedback = CopyOnWriteArrayList<Map<String, Any?>>()

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        @Suppress("UNCHECKED_CAST")
        val params = (if (body.isBlank()) null else gson.fromJson(body, Map::class.java) as Map<String, Any?>).orEmpty()
        val page = Regex("/agreement/(\\d+)\\.html").matchEntire(path)
        if (page != null) {
            return send(exchange, "text/html", "<html><body><h1>协议 ${page.groupValues[1]}</h1></body></html>")
        }
        val answer = when (path) {
            "/agreement/list" -> {
                val base = "http://" + exchange.requestHeaders.getFirst("Host")
                ok(listOf(1, 2, 7, 8).map { mapOf("protocolType" to it, "protocolUrl" to "$base/agreement/$it.html") })
            }
            "/token" -> {
                val token = UUID.randomUUID().toString()
                tokens[exchange.requestHeaders.getFirst("deviceId").orEmpty()] = token
                ok(mapOf("token" to token))
            }
            "/sms/send" -> {
                val phone = query["phone"].orEmpty()
                if (!phone.matches(Regex("1[3-9]\\d{9}"))) {
                    fail(400, "手机号格式错误")
                } else {
                    val code = String.format("%04d", random.nextInt(10000))
                    smsCodes[phone] = code
                    println("SMS code for $phone: $code")
                    ok(null)
                }
            }
            "/login" -> {
                val token = params["token"] as String?
                val phone = query["phone"].orEmpty()
                if (token != null && token !in tokens.values) {
                    fail(401, "token过期，请重新获取")
                } else if (smsCodes[phone] == null || smsCodes[phone] != query["code"]) {
                    fail(400, "验证码错误")
                } else {
                    smsCodes.remove(phone)
                    ok(mapOf("token" to (token ?: UUID.randomUUID().toString().also { tokens[(params["deviceId"] as String?).orEmpty()] = it })))
                }
            }
            "/feedback" -> {
                if ((params["content"] as String?).isNullOrBlank()) {
                    fail(400, "举报内容不能为空")
                } else {
                    feedback.add(params)
                    ok("举报已提交，我们会尽快处理")
                }
            }
            else -> fail(404, "没有这个接口")
        }
        send(exchange, "application/json", gson.toJson(answer))
    }

    private fun ok(data: Any?) = mapOf("code" to 200, "message" to "success", "data" to data)

    private fun fail(code: Int, message: String) = mapOf("code" to code, "message" to message)

    private fun send(exchange: HttpExchange, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 18080
    BackendServer(port).start()
    println("Backend stand-in listening on http://127.0.0.1:$port/")
}
