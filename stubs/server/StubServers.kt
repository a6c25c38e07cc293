// Stands in for the app's two remote servers (the app backend and the picture translation service),
// which are not reachable here: starts both stand-ins on loopback.
// Run: mvn -q -o compile exec:java -Dexec.mainClass=server.StubServers [-Dexec.args="8081 8083"]
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

object StubServers {
    @JvmStatic
    fun main(args: Array<String>) {
        val backend = BackendServer(args.getOrNull(0)?.toInt() ?: 8081).start()
        val translation = TranslationServer(args.getOrNull(1)?.toInt() ?: 8083).start()
        println("backend stand-in: ${backend.url} (setting server_url_1)")
        println("translation stand-in: ${translation.url} (setting server_url_3)")
    }
}

internal fun HttpExchange.query(): Map<String, String> = (requestURI.rawQuery ?: "").split('&')
    .filter { it.contains('=') }
    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

internal fun HttpExchange.reply(body: Any) {
    val bytes = Gson().toJson(body).toByteArray()
    responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    sendResponseHeaders(200, bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}

/** The answer shape of both servers (ApiResponse in the app). */
internal fun answer(code: Int, message: String, data: Any?) = mapOf("code" to code, "message" to message, "data" to data)
