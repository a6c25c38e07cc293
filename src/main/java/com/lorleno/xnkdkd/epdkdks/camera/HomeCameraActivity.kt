package com.lorleno.xnkdkd.epdkdks.camera

import android.annotation.SuppressLint
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.google.common.util.concurrent.ListenableFuture
import com.app.main.ui.base.BaseActivity2
import com.app.main.ui.camera.dialog.LabelPickerDialog
import com.lib.camera.lifecycle.CameraLifecycle
import com.th.magnifier.quying.R
import device.sensor.OrientationSensor
import data.camera.repository.CameraRepository
import common.storage.io.util.StorageHelper
import common.camera.config.model.internal.settings.CameraSettings
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService

class HomeCameraActivity : BaseActivity2() {

    private var contentView: View? = null
    private lateinit var cameraExecutor: ExecutorService
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var cameraProvider: ProcessCameraProvider? = null

    private var captureState: Int = 0

    private var photoUri: Uri? = null

    private var captureCount = 0

    private var frontCamera = false

    private var isVideo = false

    private val displayManager by lazy { getSystemService(DISPLAY_SERVICE) as DisplayManager }

    private val mainHandler = Handler()

    lateinit var mainScope: OrientationSensor

    private var cameraSettings: CameraSettings? = null

    private var cameraHelper: CameraLifecycle? = null

    private var layoutMode = 0

    private var labelPickerDialog: LabelPickerDialog? = null

    private var previewLayoutParams: FrameLayout.LayoutParams? = null

    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    // Id of the display the preview is shown on, -1 until known
    private var currentIndex = -1

    private var selectedMode = 1

    private var cameraRepository = CameraRepository(5000L, 1000L)

    /**
     * 1440 / 1080 = 1.333, which is the ratio4To3 shape.
     */
    private var previewSize = Size(1080, 1440)

    private val ratio4To3 = 1.3333333333

    private val ratio16To9 = 1.7777777777

    // Storage directory named after the app
    private val folderName by lazy {
        // Resolves to "<storage dir>/<app_name>".
        StorageHelper.getStorageDir().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
    }

    /** Declare and bind preview, capture and analysis use cases  */
    @SuppressLint("UnsafeOptInUsageError")
    private fun bindCameraProvider(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        // If the future fails or is interrupted, the method returns early and cameraProvider keeps
        // its previous value.
        cameraProvider = try {
            cameraProviderFuture.get()
        } catch (e: InterruptedException) {
            return
        } catch (e: ExecutionException) {
            return
        }
        val displayMetrics = DisplayMetrics()
        // Real metrics give the full display size, system bars included.
        @Suppress("DEPRECATION")
        findViewById<PreviewView>(R.id.home_camera_previewView).display.getRealMetrics(displayMetrics)
        pickAspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // Rotation is read once here, and later turns reach only imageCapture, through
        // displayListener.
        val rotation =
            findViewById<PreviewView>(R.id.home_camera_previewView).display.rotation
        val provider = cameraProvider ?: error("Camera initialization failed.")

        preview = Preview.Builder()
            .setTargetRotation(rotation)
            .setTargetResolution(previewSize)
            .build()
        imageCapture =
            ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .setTargetRotation(rotation)
                .setTargetResolution(previewSize)
                .build()
        var imageAnalyzer =
            ImageAnalysis.Builder()
                .setTargetResolution(previewSize)
                .setTargetRotation(rotation)
                .build()
        // The analyzer can then be assigned to the instance
            .also {
                it.setAnalyzer(cameraExecutor, ::logImageRotation)
            }
        // Rebinding without unbinding first would stack the new use cases on top of the old ones.
        provider.unbindAll() // Unbind use cases before rebinding
        // Binding throws if the selected camera is missing or cannot run all three use cases at
        // once. The error is only logged, and the preview then gets no surface.
        try {
            provider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture,
                imageAnalyzer
            )
            preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.home_camera_previewView).surfaceProvider)
        } catch (exc: Exception) {
            Log.e(
                "ComicCameraActivity",
                "Failed to bind use cases",
                exc
            )
        }
    }


    private fun logImageRotation(image: ImageProxy) {
        image.imageInfo.rotationDegrees
    }


    /**
     * Display listener that updates the capture rotation when the preview's display rotates.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Display events arrive for every display, so only the preview's display (currentIndex) is
        // acted on. Only the capture use case gets the new rotation, and nothing happens once the
        // view is gone.
        override fun onDisplayChanged(displayId: Int) = findViewById<PreviewView>(R.id.home_camera_previewView)?.let { view ->
            if (displayId == currentIndex) {
                Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    // Remembers the preview's display id, then starts the camera
    private fun onPreviewViewReady() {
        // The view's display is only available once it is attached, so this must run after layout
        // and before startCamera.
        currentIndex = findViewById<PreviewView>(R.id.home_camera_previewView).display.displayId
        startCamera()
    }

}
