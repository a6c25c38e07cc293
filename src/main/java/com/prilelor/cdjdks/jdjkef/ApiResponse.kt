package com.prilelor.cdjdks.jdjkef

import app.core.api.api.ApiException

data class ApiResponse<T>(
    val code: Int,
    val message: String,
    var data: T?) {
    // Returns the payload, or throws ApiException when code is not 200
    fun apiData(): T? {
        // Any code other than 200 throws, even when data is present.
        if (code != 200) {
            throw ApiException(code, message)
        }
        return data ?: null
    }
}
