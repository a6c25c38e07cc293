// Stands in for the picture translation service (server 3: access token, image translation); a
// loopback HTTP server on the JDK's com.sun.net.httpserver. It cannot translate: the uploaded
// picture comes back unchanged as the "translated" picture (base64 pasteImg).
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class TranslationServer(port: Int) {
    /** Issued tokens and the client_id each was issued to. */
    val tokens = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/oauth/2.0/token") { ex ->
            val q = ex.query()
            val id = q["client_id"]
            if (q["grant_type"] == "client_credentials" && id != null && q["client_secret"] != null) {
                val token = UUID.randomUUID().toString()
                tokens[token] = id
                ex.reply(mapOf("access_token" to token, "expires_in" to 2592000))
            } else {
                ex.reply(mapOf("error" to "invalid_client", "error_description" to "client_id and client_secret are required"))
            }
        }
        server.createContext("/image-translate") { ex ->
            if (!tokens.containsKey(ex.query()["access_token"].orEmpty())) {
                ex.reply(answer(110, "Access token invalid", null))
                return@createContext
            }
            val boundary = ex.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=")
            val image = parts(ex.requestBody.readBytes(), boundary)["image"]
            if (image == null) ex.reply(answer(69003, "image is required", null))
            else ex.reply(answer(0, "success", mapOf("pasteImg" to Base64.getEncoder().encodeToString(image))))
        }
    }

    /** The parts of a multipart/form-data body by name (ISO-8859-1 keeps the bytes one to one). */
    private fun parts(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val result = HashMap<String, ByteArray>()
        for (chunk in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val name = Regex("name=\"([^\"]*)\"").find(chunk.substring(0, headerEnd))?.groupValues?.get(1) ?: continue
            result[name] = chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return result
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
