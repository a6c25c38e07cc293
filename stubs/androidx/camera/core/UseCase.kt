// Stand-in for CameraX's androidx.camera.core.UseCase: the base of Preview, ImageCapture and ImageAnalysis.
package androidx.camera.core

import android.util.Size

abstract class UseCase(val targetResolution: Size?, var targetRotation: Int) {
    /** The camera this use case is bound to by ProcessCameraProvider.bindToLifecycle, null when unbound. */
    var camera: CameraSelector? = null
}
