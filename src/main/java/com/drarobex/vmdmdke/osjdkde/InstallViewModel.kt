package com.drarobex.vmdmdke.osjdkde

import androidx.lifecycle.MutableLiveData

import com.drarobex.vmdmdke.osjdkde.abdjjjd.TaskViewModel

import appdata.repository.core.local.InstallAppRepository

/**
 * The repository has no val, so it is not kept as a property.
 */
class InstallViewModel(installAppRepository: InstallAppRepository) : TaskViewModel() {

    init {
        // Live data instance that is created but never kept
        MutableLiveData<Any>()
    }
}
