// Stand-in for CameraX's androidx.camera.core.Preview: the live preview use case, drawn into a PreviewView's surface provider.
package androidx.camera.core

import android.util.Size

class Preview private constructor(targetResolution: Size?, targetRotation: Int) : UseCase(targetResolution, targetRotation) {
    fun setSurfaceProvider(provider: SurfaceProvider?) {}

    fun interface SurfaceProvider {
        fun onSurfaceRequested(width: Int, height: Int)
    }

    class Builder {
        private var resolution: Size? = null
        private var rotation = 0
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setTargetResolution(resolution: Size) = apply { this.resolution = resolution }
        fun build() = Preview(resolution, rotation)
    }
}
