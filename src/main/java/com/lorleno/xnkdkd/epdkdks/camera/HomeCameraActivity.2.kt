package com.lorleno.xnkdkd.epdkdks.camera

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.magnifier.app.ui.base.BaseActivity2
import com.app.main.ui.camera.dialog.LabelPickerDialog
import com.th.magnifier.quying.R
import common.util.ui.toast.ToastUtils
import data.camera.repository.CameraRepository
import java.util.concurrent.ExecutorService
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ub110ub9acuc591ud574ub9acub9acuc591.ub9acub110ud574ud574ub110ub9ac.ud574ub110ub110ud574uc591ub110ud574uc591

/**
 * captureState 0 is the idle case: back only finishes, while 1, 2 and 3 reset the stage before
 * finishing.
 */
class HomeCameraActivity : BaseActivity2() {

    val mainHandler = Handler(Looper.getMainLooper())
    var cameraProvider: ProcessCameraProvider? = null
    var cameraConfig: LabelPickerDialog? = null

    var imageCapture: ImageCapture? = null
    lateinit var cameraExecutor: ExecutorService

    var captureState = 0
    var frontCamera: Boolean = false
    var cameraFacing = 0

    var mainScope: Job? = null
    var countDownTimer = CameraRepository()

    val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        // Keeps the capture rotation in step with the display, so saved photos match the on-screen
        // orientation.
        override fun onDisplayChanged(displayId: Int) {
            val view = findViewById<PreviewView>(R.id.home_camera_preview)
            imageCapture?.targetRotation = view.display.rotation
        }

    }

    override fun onBackPressed() {
        when (captureState) {
            1 -> {
                applyStageLayout()
                startHomeCameraAnimation()
                captureState = 0
                finish()
            }
            2 -> {
                countDownTimer.cancel()
                mainScope?.cancel()
                // 延迟500毫秒后再完成后续处理
                CoroutineScope(ud574ub110ub110ud574uc591ub110ud574uc591.해널리리해리리리리()).launch {
                    startCameraUpdates()
                    delay(500L)
                    completeBackPress()
                }
                captureState = 0
                finish()
            }
            3 -> {
                applyStageLayout()
                startHomeCameraAnimation()
                captureState = 0
                finish()
            }
            else -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        countDownTimer.cancel()
        // A null token removes every pending callback and message posted to this handler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        cameraProvider?.let {
            // The flag is set only when a provider exists, so onResume rebinds only after a camera
            // was actually unbound here.
            frontCamera = true
            it.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        // 界面切入重新打开相机
        if (frontCamera) {
            startCamera()
        }
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(): Int {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * 选择相机比例
     */
    fun pickAspectRatio(width: Int, height: Int): Int {
        // Orientation does not matter because the long side is divided by the short side. For
        // example, 1920x1080 gives 1.78 (16:9) and 1440x1080 gives 1.33 (4:3).
        val previewRatio = max(width, height).toDouble() / min(width, height)
        // A ratio equally far from both goes to 4:3.
        if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    // 截取画面（含水印）并保存到相册
    fun captureScreenshot(result: Uri?, rootImage: View?) {
        try {
            // If rootImage is null or unlaid out, the zero size makes createBitmap throw. The
            // outer catch then skips the save and the toast.
            val bitmap = Bitmap.createBitmap(
                rootImage?.width ?: 0,
                rootImage?.height ?: 0,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            rootImage?.draw(canvas)

            //把水印加到照片上
            val cameraWaterMark = findViewById<FrameLayout>(R.id.home_camera_mark)
            if (cameraWaterMark.visibility == View.VISIBLE) {

                // The watermark is drawn into its own full-size layer and placed at 0,0, so it
                // keeps its position relative to the top-left corner.
                val bitmapWater = Bitmap.createBitmap(
                    rootImage?.width ?: 0,
                    rootImage?.height ?: 0,
                    Bitmap.Config.ARGB_8888
                )
                val canvasWater = Canvas(bitmapWater)
                val cameraWaterMark2 = findViewById<FrameLayout>(R.id.home_camera_mark)
                cameraWaterMark2?.draw(canvasWater)

                canvas.drawBitmap(bitmapWater, 0f, 0f, null)
            }

            if (bitmap != null) {
                try {
                    val packageManager: PackageManager = packageManager
                    val applicationInfo: ApplicationInfo =
                        packageManager.getApplicationInfo(packageName, 0)
                    val appName =
                        packageManager.getApplicationLabel(applicationInfo) as String
                    //保存
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        saveBitmapLegacy(appName, bitmap)
                    } else {
                        saveBitmap(
                            this@HomeCameraActivity,
                            appName,
                            bitmap
                        )
                    }
                    //释放
                    if (!bitmap.isRecycled) {
                        // The bitmap is recycled right after the save call, so the save must
                        // finish reading it before returning.
                        bitmap.recycle()
                    }
                    System.gc()
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }

            // This still shows when the package lookup fails and nothing was saved.
            ToastUtils.show("已保存到相册")
            applyStageLayout()
            startHomeCameraAnimation()

        } catch (e: Exception) {

        }
    }

}
