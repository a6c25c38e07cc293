// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider: binds use cases to the stand-in camera.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * Binding only records the use cases and returns nothing, unlike CameraX, which opens the camera
 * and returns a Camera.
 */
class ProcessCameraProvider private constructor() {
    private val bound = mutableListOf<UseCase>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector?, vararg useCases: UseCase?) {
        val camera = selector ?: throw IllegalArgumentException("No camera selected")
        useCases.filterNotNull().forEach { it.camera = camera; bound.add(it) }
    }

    fun isBound(useCase: UseCase) = useCase in bound

    fun unbindAll() {
        bound.forEach { it.camera = null }
        bound.clear()
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
