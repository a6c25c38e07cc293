// Stand-in for CameraX's androidx.camera.core.ImageAnalysis: the frame analysis use case (the stand-in camera delivers no frames).
package androidx.camera.core

import android.util.Size
import java.util.concurrent.Executor

class ImageAnalysis private constructor(targetResolution: Size?, targetRotation: Int) : UseCase(targetResolution, targetRotation) {
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {}

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        private var resolution: Size? = null
        private var rotation = 0
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setTargetResolution(resolution: Size) = apply { this.resolution = resolution }
        fun build() = ImageAnalysis(resolution, rotation)
    }
}
