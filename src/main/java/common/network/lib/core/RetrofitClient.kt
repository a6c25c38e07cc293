package common.network.lib.core

import common.utils.lib.core.SpUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one HTTP client factory; [server] picks the server: 1 = app backend, 3 = translation service.
 * Its base URL is the setting "server_url_<server>": a system property, else the SharedPreferences
 * value (SpUtils), else a loopback default where the stand-in servers of stubs/server listen.
 */
class RetrofitClient(private val server: Int) {

    fun getApiService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    private fun baseUrl(): String = System.getProperty("server_url_$server")
        ?: SpUtils.getString("server_url_$server").ifEmpty { "http://127.0.0.1:${if (server == 3) 8083 else 8081}/" }
}
