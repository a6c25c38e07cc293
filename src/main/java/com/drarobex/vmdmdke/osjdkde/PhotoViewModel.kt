package com.drarobex.vmdmdke.osjdkde

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.drarobex.vmdmdke.osjdkde.abdjjjd.TaskViewModel

import appdata.bean.core.local.PhotoDao
import appdata.repository.core.local.CameraRepository

class PhotoViewModel(private val cameraRepository: CameraRepository) : TaskViewModel() {
    init {
        // Live data instances that are created but never kept
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    var keyEventData: MutableLiveData<String> = MutableLiveData()
    var insertIdData: MutableLiveData<Long> = MutableLiveData()

    init {
        // Live data instances that are created but never kept
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    fun insertFile(photoDaoBean: PhotoDao, keyEvent: String): Job = launchUI {

        // Each call clears both values before the insert starts, on the same LiveData objects, so
        // observers already registered receive the result.
        keyEventData.value = null
        insertIdData.value = null


        // viewModelScope runs on the main dispatcher, which assigning LiveData.value requires.
        viewModelScope.launch {

            // Only these three keys publish the generated id. Any other key publishes the key
            // itself, and only after insert returns.
            if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
                insertIdData.value = cameraRepository.insert(photoDaoBean)
            } else {
                cameraRepository.insert(photoDaoBean)
                keyEventData.value = keyEvent
            }

        }

    }
}
