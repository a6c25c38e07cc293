/*
 * Gives subclasses a helper that launches suspending work in viewModelScope, so it is cancelled
 * when the view model is cleared.
 */
package com.drarobex.vmdmdke.osjdkde.abdjjjd

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class TaskViewModel : ViewModel(), LifecycleObserver {

    /**
     * The returned Job lets callers cancel or await this one task on its own.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }

}
