/*
 * submit runs the repository's feedback call through launchUI. Any thrown exception is turned into
 * ApiResult.Error, so success and failure both end in one postValue on resultLiveData.
 */
package com.drarobex.vmdmdke.osjdkde

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feature.core.common.repository.CameraRepository
import com.domain.model.bean.result.ApiResult
import com.drarobex.vmdmdke.osjdkde.abdjjjd.TaskViewModel
import com.pleod.vbnjee.lsdkdk.FeedbackRequest

/**
 * Sends the feedback form to the app's backend and posts the server's message, or the error's message.
 */
class FeedbackViewModel(private val repository: CameraRepository = CameraRepository()) : TaskViewModel() {

    private val resultLiveData = MutableLiveData<String>()

    fun getResultLiveData(): LiveData<String> = resultLiveData

    /**
     * The outcome is not returned; it comes out only through getResultLiveData.
     */
    fun submit(request: FeedbackRequest) = launchUI {
        val result = try {
            repository.feedback(request)
        } catch (e: Exception) {
            // Wrapping the exception lets the line below handle it the same way as an error the
            // repository returns.
            ApiResult.Error(e)
        }
        // Success posts its data and Error posts the exception's message; either one can be null.
        // postValue may be called off the main thread.
        resultLiveData.postValue(if (result is ApiResult.Success) result.data else (result as ApiResult.Error).exception.message)
    }
}
