// Stands in for the app's backend (server 1: SMS code, login, feedback); a loopback HTTP server on
// the JDK's com.sun.net.httpserver. It sends no SMS: the code is printed and kept in [codes].
package server

import com.domain.model.bean.LoginData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class BackendServer(port: Int) {
    /** Last code sent to each phone. */
    val codes = ConcurrentHashMap<String, String>()
    /** Every feedback request received, as sent. */
    val feedbacks = CopyOnWriteArrayList<JsonObject>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/api/sms") { ex ->
            val phone = ex.query()["phone"].orEmpty()
            val code = Random.nextInt(100000, 1000000).toString()
            codes[phone] = code
            println("SMS code for $phone: $code")
            ex.reply(answer(200, "验证码已发送", null))
        }
        server.createContext("/api/login") { ex ->
            val q = ex.query()
            val phone = q["phone"].orEmpty()
            if (phone.isNotEmpty() && codes[phone] == q["code"]) {
                ex.reply(answer(200, "登录成功", LoginData(UUID.randomUUID().toString(), phone)))
            } else {
                ex.reply(answer(400, "验证码错误", null))
            }
        }
        server.createContext("/api/feedback") { ex ->
            feedbacks.add(Gson().fromJson(ex.requestBody.reader().readText(), JsonObject::class.java))
            ex.reply(answer(200, "success", "感谢您的反馈"))
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
