package com.lorleno.xnkdkd.epdkdks.camera

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.bumptech.glide.Glide
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.app.main.ui.camera.dialog.LabelPickerDialog
import com.th.magnifier.quying.R
import java.io.File
import java.util.concurrent.ExecutorService
import toolbox.common.util.helper.FormatPickerDialog
import toolbox.common.util.helper.PreferenceStore
import toolbox.common.util.helper.UriPathHelper

class HomeCameraActivity : BaseActivity2() {
    lateinit var cameraExecutor: ExecutorService
    var labelPickerDialog: LabelPickerDialog? = null
    var preview: Preview? = null
    var captureCount = 0
    var imageCapture: ImageCapture? = null
    var cameraProvider: ProcessCameraProvider? = null
    var cameraSelector: CameraSelector? = null
    var cameraFacing = 0
    val viewCache = mutableMapOf<Int, View>()


    /**
     * 拍照
     */
    fun takePhoto(max: Int) {
        // Throws when imageCapture has not been set yet.
        val imageCapture =
            imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        val metadata = ImageCapture.Metadata().apply {
            // The mirror preference defaults differ by camera: on the back camera an unset flag
            // leaves the image unflipped, while on the front camera an unset flag flips it
            // horizontally.
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                isReversedHorizontal =
                    !PreferenceStore.getInstance().getBoolean("camera_mirror", true)
            } else {
                isReversedHorizontal =
                    !PreferenceStore.getInstance().getBoolean("camera_mirror", false)
            }
        }
        if (!File(getFolderName()).exists()) {
            File(getFolderName()).mkdirs()
        }
        // The file name is the capture time in milliseconds.
        val file = File(getFolderName(), "${System.currentTimeMillis()}.png")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata)
            .build()
        imageCapture.takePicture(outputOptions,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    exception.printStackTrace()
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // savedUri can be null when output goes to a File, so the Uri of the target
                    // file is used instead.
                    setPhotoUri(outputFileResults.savedUri ?: Uri.fromFile(file))
                    // The save callback runs on cameraExecutor, so view changes are posted to the
                    // UI thread.
                    runOnUiThread {
                        (findCachedView(R.id.home_camera_previewView) as PreviewView).visibility = View.INVISIBLE
                        Glide.with(this@HomeCameraActivity).load(getPhotoUri())
                            .into(findCachedView(R.id.home_camera_image_show) as ImageView)
                    }

                    val path = UriPathHelper.getPath(
                        this@HomeCameraActivity,
                        getPhotoUri()
                    )
                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    sendBroadcast(
                        Intent(
                            @Suppress("DEPRECATION") Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)
                        )
                    )

                    // The completion steps run only when max equals getCaptureState() minus one;
                    // other saves just show the photo.
                    if (max == getCaptureState() - 1) {
                        runOnUiThread {
                            startCameraUpdates()
                            FormatPickerDialog.show("已保存到相册")
                            getCameraState()
                        }
                    }
                }
            })
    }

    fun isGpsEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun getRemainingHeight(): Int {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        (findCachedView(R.id.home_camera_top_all) as RelativeLayout).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // Screen height minus the bottom edge of the top bar.
        return dm.heightPixels - (findCachedView(R.id.home_camera_top_all) as RelativeLayout).bottom
    }

    /**
     * Only views that were found are cached, so a missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        val client = viewCache
        var view = client[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                client[id] = view
            }
        }
        return view
    }

    override fun getLayoutId(): Int {
        return 2131427504
    }

    override fun initData() {
    }
}
