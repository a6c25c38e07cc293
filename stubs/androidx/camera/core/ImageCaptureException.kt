// Stand-in for CameraX's androidx.camera.core.ImageCaptureException: why a capture failed.
package androidx.camera.core

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)
