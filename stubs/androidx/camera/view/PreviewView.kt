// Stand-in for CameraX's androidx.camera.view.PreviewView: the view the camera preview is shown in (a plain FrameLayout).
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceProvider = Preview.SurfaceProvider { _, _ -> }
}
