/*
 * Runs the repository's SMS and login calls against a local BackendServer and checks how
 * ApiResponse.apiData maps codes. Each test writes the server's url under server_url_1, the key
 * RetrofitClient(1) reads when no system property of that name is set.
 */
package app.feature.core.common.repository

import app.core.api.api.ApiException
import com.domain.model.bean.result.ApiResult
import com.prilelor.cdjdks.jdjkef.ApiResponse
import common.utils.lib.core.SpUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
class BackendRepositoryTest {
    private val phone = "13912345678"
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        // A new server is started for each test and stopped in stopServer.
        server = BackendServer(0).start()
        SpUtils.put("server_url_1", server.url)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun loginWithTheSentCodeReturnsLoginData(): Unit = runBlocking {
        val repository = CameraRepository()
        assertEquals(ApiResult.Success(""), repository.getSMS(emptyMap(), phone, "login"))
        // getValue throws if the server recorded no code for the phone, so this step also checks
        // that the SMS was sent.
        val result = repository.login(emptyMap(), phone, server.codes.getValue(phone))
        assertEquals(phone, (result as ApiResult.Success).data!!.phone)
    }

    @Test
    fun loginWithAWrongCodeFailsWithTheServerMessage(): Unit = runBlocking {
        val repository = CameraRepository()
        repository.getSMS(emptyMap(), phone, "login")
        // A code other than the one sent yields an Error that carries the server's message.
        val result = repository.login(emptyMap(), phone, "000000")
        assertEquals("验证码错误", (result as ApiResult.Error).exception.message)
    }

    @Test
    fun apiDataReturnsTheDataOn200() {
        assertEquals("ok", ApiResponse(200, "", "ok").apiData())
    }

    @Test
    fun apiDataThrowsOnAnErrorCode() {
        // A code of 500 becomes an ApiException that carries that code and the message.
        val e = assertThrows(ApiException::class.java) { ApiResponse(500, "服务器错误", "ok").apiData() }
        assertEquals(500, e.code)
        assertEquals("服务器错误", e.message)
    }
}
