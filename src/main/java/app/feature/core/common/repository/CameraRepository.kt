/*
 * Runs the login, SMS and feedback requests through ThreadSwitcher.withIoContext and turns each
 * server reply into an ApiResult. Each public suspend method hands off to a private one, which
 * calls the API service and checks the reply code; any failure message is wrapped in an
 * IOException inside ApiResult.Error. The class holds no state between calls.
 */
package app.feature.core.common.repository

import com.prilelor.cdjdks.jdjkef.ApiResponse
import com.pleod.vbnjee.lsdkdk.FeedbackRequest
import com.domain.model.bean.LoginData
import com.domain.model.bean.result.ApiResult
import common.network.lib.core.RetrofitClient
import app.util.core.common.ThreadSwitcher
import java.io.IOException

class CameraRepository {

    suspend fun login(
        map: Map<String, Any>,
        phone: String,
        code: String
    ): ApiResult<LoginData> = ThreadSwitcher.withIoContext { requestLogin(map, phone, code) }

    private suspend fun requestLogin(
        params: Map<String, Any>,
        phone: String,
        code: String
    ): ApiResult<LoginData> {
        // Each call builds a new service from RetrofitClient(1); nothing is reused between
        // requests.
        val response: ApiResponse<LoginData> = RetrofitClient(1).getApiService().login(phone, code, params)
        // Only code 200 counts as success, so a reply with code 201 still becomes an Error.
        return if (response.code == 200) ApiResult.Success(response.data)
        else ApiResult.Error(IOException(response.message.toString()))
    }

    /**
     * The headers map is passed through as the first argument of sendSms.
     */
    suspend fun getSMS(
        headers: Map<String, Any>,
        phone: String,
        from: String
    ): ApiResult<Any> = ThreadSwitcher.withIoContext { requestSMS(headers, phone, from) }

    private suspend fun requestSMS(
        params: Map<String, Any>,
        phone: String,
        from: String
    ): ApiResult<Any> {
        val response = RetrofitClient(1).getApiService().sendSms(params, phone, from)
        return if (response.code == 200) {
            // A null payload becomes an empty string, so Success never carries null here.
            val string = response.data ?: ""
            ApiResult.Success(string)
        } else ApiResult.Error(IOException(response.message.toString()))
    }

    suspend fun feedback(beanSup: FeedbackRequest): ApiResult<String> =
        ThreadSwitcher.withIoContext { requestFeedback(beanSup) }

    private suspend fun requestFeedback(request: FeedbackRequest): ApiResult<String> {
        val response = RetrofitClient(1).getApiService().feedback(request)
        return if (response.code == 200) ApiResult.Success(response.data)
        else ApiResult.Error(IOException("Failed to get feedback${response.message}"))
    }

}
