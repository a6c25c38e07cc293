/*
 * Declares Retrofit calls as suspend functions: sending an SMS, login, feedback, an OAuth token
 * request and a multipart image translation. Query parameters go in the URL even for POST, and the
 * maps are expanded into headers or extra query pairs.
 */
package common.network.lib.core

import com.domain.model.bean.LoginData
import com.pleod.vbnjee.lsdkdk.FeedbackRequest
import com.pleod.vbnjee.lsdkdk.TranslationResponse
import com.prilelor.cdjdks.jdjkef.ApiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The calls of both servers: the app's backend (1) and the translation service (3). */
interface ApiService {
    @POST("api/sms")
    suspend fun sendSms(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @Query("phone") phone: String,
        @Query("from") from: String
    ): ApiResponse<String>

    @POST("api/login")
    suspend fun login(
        @Query("phone") phone: String,
        @Query("code") code: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<LoginData>

    @POST("api/feedback")
    suspend fun feedback(@Body request: FeedbackRequest): ApiResponse<String>

    /**
     * Returns the raw JSON object as a map rather than an ApiResponse wrapper.
     */
    @POST("oauth/2.0/token")
    suspend fun getAccessToken(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Map<String, Any>

    /**
     * Each PartMap entry becomes a named part next to the file part, and the token travels as a
     * query parameter.
     */
    @Multipart
    @POST("image-translate")
    suspend fun translateImage(
        @Query("access_token") token: String,
        @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part
    ): ApiResponse<TranslationResponse>
}
