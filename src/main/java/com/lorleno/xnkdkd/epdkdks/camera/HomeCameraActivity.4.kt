package com.lorleno.xnkdkd.epdkdks.camera

import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.app.main.ui.base.BaseActivity2
import com.bumptech.glide.Glide
import com.th.magnifier.quying.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.concurrent.ExecutorService
import shared.storage.util.util.Ctx

class HomeCameraActivity : BaseActivity2() {

    /**
     * This must be assigned before takePhoto runs. Otherwise reading the lateinit property throws.
     */
    lateinit var cameraExecutor: ExecutorService

    var previewMode: Int = 0
    var captureCount: Int = 0
    var firstSavedUri: Uri? = null
    var preview: Preview? = null

    /**
     * 4.0/3 keeps the division in floating point, about 1.333. Writing 4/3 would give 1.
     */
    var landscapeRatio: Double = 4.0/3

    var imageCapture: ImageCapture? = null

    private var cameraProvider: ProcessCameraProvider? = null
    var cameraSelector: CameraSelector? = null

    /**
     * This holds the camera2 LENS_FACING constant, not a CameraSelector. It is never compared with
     * cameraSelector in this method.
     */
    var cameraFacing = CameraCharacteristics.LENS_FACING_BACK

    var previewView: View? = null

    /**
     * Execute photo-taking logic
     */
    fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: throw IllegalStateException("Camera initialization failed.")

        // Horizontal reversal depends on the selected camera and the saved mirror preference.
        val metadata = ImageCapture.Metadata().apply{
            // With no stored preference, the back camera saves unmirrored (false) and any other
            // selector saves mirrored (true). The check is an equality test against
            // DEFAULT_BACK_CAMERA, so a selector built any other way, even one that also picks the
            // back lens, falls into the front-camera branch.
            isReversedHorizontal = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) !Ctx.getDefSP().getBoolean("camera_mirror", true) else !Ctx.getDefSP().getBoolean("camera_mirror", false)
        }
        // Milliseconds are part of the name, so captures within the same second get different
        // files. The pattern uses the default locale.
        val name = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(System.currentTimeMillis())
        // externalCacheDir is null when external storage is unavailable. In that case, and when
        // the path is not an existing directory, the method returns without a callback or any UI
        // change.
        var path = externalCacheDir
        if (path == null || !path.exists() || !path.isDirectory) {
            return
        }
        // The file lands directly in the cache directory as "<name>.jpg".
        val filePath = path.absolutePath+String.format("/%s.jpg",name)
        val file = File(filePath)
        // createNewFile returns false if the file already exists and throws on an I/O failure.
        // Only the existence check below decides whether to go on.
        file.createNewFile()
        if(!file.exists()) return
        // The metadata carries the mirroring flag into the saved JPEG.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
        // The callbacks run on cameraExecutor, not the main thread. So every view change below is
        // wrapped in runOnUiThread, while setPhotoUri runs on the executor thread before that hop.
        imageCapture.takePicture(outputOptions, cameraExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        // A failed capture is only logged. Layout, cell value and visibility stay
                        // as they were, so the same cell is retried on the next takePhoto.
                        exc.printStackTrace()
                    }
                    override fun onImageSaved(output: ImageCapture.OutputFileResults){
                        // savedUri can be null when saving to a File, so the file's own Uri is
                        // used instead.
                        val savedFile = output.savedUri ?: Uri.fromFile(file)
                        this@HomeCameraActivity.setPhotoUri(savedFile)
                        runOnUiThread{
                            // The left panel is hidden for every layout value. A value with no
                            // branch here changes nothing else on screen.
                            findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = View.GONE
                            // The outer value picks the grid layout; the inner one is the cell just filled,
                            // which moves on to the next cell and returns to 0 once the grid is complete.
                            when (getPreviewContainerView(this@HomeCameraActivity)){
                                // The single-photo layout has no cells. It switches to preview
                                // mode 1 and shows the result full-size at once, while every grid
                                // layout uses mode 3.
                                0 -> {
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 1)
                                    Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(findViewById<ImageView>(R.id.home_camera_image_show))
                                    findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                    findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                    findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
                                    findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                                    // The live preview and capture controls are hidden once the
                                    // result is final. Only return and upload stay visible.
                                    findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.VISIBLE
                                }
                                1 -> {
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    // The grid layouts resize the object returned by
                                    // getLandscapeRatio rather than the views. For example, a
                                    // target size of 1080x1440 gives cells of 1080x720 here.
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ width = getTargetSize(this@HomeCameraActivity).width }
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply { height = getTargetSize(this@HomeCameraActivity).height/2 }
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
                                            // After the top cell is filled, the target moves down
                                            // one half-height. At 1440 tall, that is a topMargin
                                            // of 720.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{ topMargin = getTargetSize(this@HomeCameraActivity).height/2 }
                                            // The container must hold a view with this id. If it
                                            // does not, or getPreviewContainer returns null, the
                                            // non-null cast throws on the UI thread.
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231486) as ImageView)
                                            // In a grid that is not yet full, switching stays
                                            // available and upload stays hidden until the last
                                            // cell is filled.
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        1 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 0)
                                            // The second cell completes the two-row layout. The
                                            // controls are hidden and upload is shown, as in every
                                            // final branch.
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231487) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                                            findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
                                            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.VISIBLE
                                            // The layout is complete, so gravity and topMargin go
                                            // back to the first cell's position. The next round
                                            // then starts at the top, not where the last cell was.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.TOP}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                                2 -> {
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    // A 2x2 grid. At 1080x1440 each cell is 540x720, and the cells
                                    // are filled top-start, top-end, bottom-start, then
                                    // bottom-end.
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width/2 }
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ height = getTargetSize(this@HomeCameraActivity).height/2 }
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
                                            // The first cell is filled, so the next one is the top
                                            // row's END side.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = (Gravity.TOP or Gravity.END)}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231499) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        1 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 2)
                                            // The third cell sits in the bottom row at START, one
                                            // half-height down.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = getTargetSize(this@HomeCameraActivity).height/2}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.START}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231500) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        2 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 3)
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = getTargetSize(this@HomeCameraActivity).height/2}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.END}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231501) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        3 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 0)
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231502) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                                            findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
                                            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.VISIBLE
                                            // TOP or START puts the next round back at the first
                                            // cell of the grid.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = (Gravity.TOP or Gravity.START)}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                                3 -> {
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    // Two full-height columns. At 1080x1440 each is 540x1440, and
                                    // no topMargin is needed.
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width/2 }
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ height = getTargetSize(this@HomeCameraActivity).height }
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
                                            // The first column is done, so the target moves to the
                                            // END column.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.END}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231496) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        1 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 0)
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231497) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                                            findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
                                            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.VISIBLE
                                            // The round is complete, so the target goes back to
                                            // the START column.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.START}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                                4 -> {
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    // Three stacked rows. At 1440 tall each is 480 high, and the
                                    // second and third rows start at 480 and 960.
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ width = getTargetSize(this@HomeCameraActivity).width }
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ height = getTargetSize(this@HomeCameraActivity).height/3 }
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = getTargetSize(this@HomeCameraActivity).height/3}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231482) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        1 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 2)
                                            // Integer division happens before the multiply. With a
                                            // height of 1441, each row is 480 and this margin is
                                            // 960, so the spare pixel stays below the last row.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = getTargetSize(this@HomeCameraActivity).height/3*2 }
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231483) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                            // The third row keeps START gravity, and only its
                                            // topMargin tells it apart from the rows above.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.START}
                                        }
                                        2 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 0)
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231484) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                                            findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
                                            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.VISIBLE
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.TOP}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                                5 -> {
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    // Unlike the other layouts, width and height are set inside
                                    // each branch. The first cell here spans the full width and
                                    // the two after it are half-width. The PreviewView is given
                                    // the params again after resizing.
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            // For example, at 1080x1440 the second and third cells
                                            // are 540x720, both with a topMargin of 720.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width/2 }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { height = getTargetSize(this@HomeCameraActivity).height/2 }
                                            findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams = getLandscapeRatio(this@HomeCameraActivity)
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
                                            // START plus a half-height margin puts the second cell
                                            // at the bottom-left.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.START}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = getTargetSize(this@HomeCameraActivity).height/2}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231478) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        1 -> {
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width/2 }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { height = getTargetSize(this@HomeCameraActivity).height/2 }
                                            findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams = getLandscapeRatio(this@HomeCameraActivity)
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 2)
                                            // END plus a half-height margin puts the third cell at
                                            // the bottom-right.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.END}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = getTargetSize(this@HomeCameraActivity).height/2}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231479) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        2 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 0)
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231480) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                                            findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
                                            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.VISIBLE
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.TOP}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                            // The size goes back to full width and half height so
                                            // that the next round's first cell matches the top row
                                            // again.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { height = getTargetSize(this@HomeCameraActivity).height/2 }
                                            findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams = getLandscapeRatio(this@HomeCameraActivity)
                                        }
                                    }
                                }
                                6 -> {
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    // Two columns of three rows. At 1080x1440 each cell is
                                    // 540x480, filled row by row from START to END.
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width/2 }
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ height = getTargetSize(this@HomeCameraActivity).height/3 }
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { gravity = Gravity.TOP or Gravity.END }
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231489) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        1 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 2)
                                            // The third cell starts the second row at height/3.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { topMargin = getTargetSize(this@HomeCameraActivity).height/3 }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.START}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231490) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        2 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 3)
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { topMargin = getTargetSize(this@HomeCameraActivity).height/3 }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { gravity = Gravity.END }
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231491) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        3 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 4)
                                            // The fifth cell starts the third row. height/3*2
                                            // truncates first, as in the three-row layout.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { topMargin = getTargetSize(this@HomeCameraActivity).height/3*2 }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.START}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231492) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        4 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 5)
                                            // The last cell is the third row's END side.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { topMargin = getTargetSize(this@HomeCameraActivity).height/3*2 }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.END}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231493) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        5 -> {
                                            // The sixth cell fills the grid, so the cell value
                                            // goes back to 0 for the next round.
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 0)
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231494) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                                            findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
                                            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.VISIBLE
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply {gravity = Gravity.TOP or Gravity.START}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
    }

}
