// Stand-in for CameraX's androidx.camera.core.ImageProxy / ImageInfo: a frame handed to an ImageAnalysis analyzer.
package androidx.camera.core

interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo
}

interface ImageInfo {
    val rotationDegrees: Int
}
