/*
 * Runs a CameraX screen that takes single photos, timed bursts or multi-cell "jigsaw" collages,
 * with a draggable location watermark over the live preview. Setup in initView derives previewSize
 * from the screen width and posts onPreviewViewReady, which calls startCamera; bindCameraProvider
 * then binds the preview, capture and analysis use cases. A shutter tap sets captureState to 2,
 * hides the controls and runs startCountdown, whose finish launches captureCountdownBlock; that
 * calls takePhoto() once, or takePhoto(i) for each burst shot. In collage layouts, layoutMode
 * picks the grid and captureCount the next cell: takePhoto() loads each result into a cell and
 * moves the shared previewLayoutParams over the next one, and applyStageLayout, applyLayoutMode
 * and resetPreview restore the screen. addMarkView rebuilds the mark from selectedLabel and from
 * the place name that fetchCityLocation saves.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import com.app.main.ui.camera.LabelSelectionListener
import com.app.main.ui.camera.MarkClickAction
import com.app.main.ui.camera.dialog.LabelPickerDialog
import com.appcore.base.app.BaseApplication
import com.appdata.location.bean.LocationInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.pleod.vbnjee.lsdkdk.CameraLifecycle
import com.th.magnifier.quying.R
import app.location.amap.client.CountdownDateUtil
import app.location.amap.client.CountdownEntryHolder
import app.location.amap.client.LocationHelper
import app.location.amap.client.ud574ub9acub9acud574ub110ub9acuc591
import app.ui.core.common.home.dialog.SortPopupWindow
import common.util.kit.core.Checks
import common.util.view.ViewHelper
import common.utils.lib.core.SpUtils
import common.utils.lib.core.ToastUtils
import data.camera.repository.CameraRepository
import lib.permissions.check.PermissionChecker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toolkit.launcher.common.helper.ActionLauncher
import ub110ub9acuc591ud574ub9acub9acuc591.ub9acub110ud574ud574ub110ub9ac.ud574ub110ub110ud574uc591ub110ud574uc591
import uc591ud574uc591ud574ub9acub9acub9acuc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ud574ub9acub9acub9acub110ud574
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574ub110ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.리널해해널리
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.널리양해리리양
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리

/**
 * Plugs into BaseActivity2 through getLayoutId, initView and initData; all view wiring and camera
 * setup happens in initView, and initData is empty. The fields below are read and written on the
 * main thread, except photoUri, which the capture callbacks set on cameraExecutor before they post
 * their view work to the UI thread.
 */
class HomeCameraActivity : BaseActivity2() {

    /**
     * Root of the grid layout that applyLayoutMode inflates into home_camera_frame_show for layout
     * modes 1 to 6; mode 0 empties the frame but leaves this field as it was. applyStageLayout and
     * takePhoto() look up cell ImageViews in it and cast them with as, so it must hold the layout
     * of the current layoutMode before either of them runs.
     */
    private var contentView: View? = null
    /**
     * Single-thread executor created in initView and shut down in onDestroy. The frame analyzer
     * and both takePicture callbacks run on it, which is why every view change in onImageSaved
     * goes through runOnUiThread.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Rebuilt together with imageCapture on every bindCameraProvider call; its surface provider is
     * attached only after a bind succeeds.
     */
    private var preview: Preview? = null
    /**
     * Null until the first bind completes; both takePhoto overloads throw IllegalStateException
     * while it is null. The display listener updates only this use case's target rotation when the
     * screen turns.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Set from the provider future in bindCameraProvider. onPause treats a non-null value as proof
     * that the camera was bound and must be rebound on resume.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Screen stage: 0 is the live camera, 2 lasts from the shutter tap through the countdown and
     * capture, 1 means a single-shot result is showing, and 3 is set after every collage shot.
     * onBackPressed branches on it, a shutter tap while it is 1 returns to the preview, and
     * resetPreview puts it back to 0.
     */
    private var captureState: Int = 0

    /**
     * Last saved photo; written by setPhotoUri from either takePhoto callback on the executor
     * thread, then read through getPhotoUri inside the block posted to the UI thread.
     */
    private var photoUri: Uri? = null

    /**
     * Index of the collage cell that the next shot fills. takePhoto() reads it through
     * getLensFacing, advances it through setCaptureStateValue and sets it back to 0 after the last
     * cell; applyStageLayout also zeroes it for modes 1 to 6.
     */
    private var captureCount = 0

    // Burst count: 1, 5 or 10 pictures per shutter press
    var burstCount = 1

    // Jigsaw (collage) mode on/off
    var isJigsawMode = false

    /**
     * Set only in onPause and only when a provider exists; nothing here clears it, so after the
     * first pause every onResume calls startCamera again.
     */
    private var rebindOnResume = false

    private var isVideo = false

    /**
     * Lazy, so the system service is fetched at its first use, the listener registration in
     * initView; onDestroy unregisters through the same instance.
     */
    private val displayManager by lazy { getSystemService(DISPLAY_SERVICE) as DisplayManager }

    /**
     * Only touched in onDestroy, where removeCallbacksAndMessages(null) drops every callback and
     * message still pending on it.
     */
    private val mainHandler = Handler()

    /**
     * Job of the capture coroutine launched when the countdown finishes. The cancel button and the
     * back press cancel it, which stops a burst at its next delay, so the remaining shots are not
     * requested.
     */
    var mainScope: Job? = null

    /**
     * Layout chooser built once in initCamera; the palaces button shows it, and its onSelect
     * callback sets layoutMode and rebuilds the grid.
     */
    private var layoutPopup: SortPopupWindow? = null

    /**
     * Current watermark choice. Its type picks the layout in viewLocationAOI and the full-width
     * cases in addMarkView; its left and top hold the mark position, with -1 meaning not placed
     * yet. addMarkView writes the resolved position back, and DragTouchListener updates it when a
     * drag ends; while it is null no mark is drawn.
     */
    var selectedLabel: CameraLifecycle? = null

    /**
     * Collage layout: 0 is the single full-frame shot, 1 to 6 are the grids that applyLayoutMode
     * builds. The layout popup sets it, and the jigsaw return button puts it back to 0.
     */
    var layoutMode = 0

    /**
     * Created on first use by refreshDisplay and reused after that; fetchCityLocation refreshes
     * its adapter after a successful fix so the list shows the new place name.
     */
    var labelPickerDialog: LabelPickerDialog? = null

    /**
     * The PreviewView's own FrameLayout.LayoutParams, taken once in initView. applyLayoutMode,
     * applyStageLayout and takePhoto() change its size, gravity and margins in place, and
     * addMarkView hands the same object to the mark frame, so the changes reach the preview and
     * the mark alike.
     */
    private var previewLayoutParams: FrameLayout.LayoutParams? = null

    /**
     * Starts on the front camera. switchCamera swaps it between the two default selectors and
     * rebinds, and both takePhoto overloads check it to choose the mirror default.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    // Id of the display the preview is shown on, -1 until known
    private var previewDisplayId = -1

    private var selectedMode = 1

    /**
     * Self-timer driven by startCountdown; the cancel button, the back press in stage 2 and
     * onDestroy all cancel it.
     */
    private var countDownTimer = CameraRepository(5000L, 1000L)

    /**
     * 1440 / 1080 = 1.333, which is the threeFourRatio shape.
     */
    var previewSize = Size(1080, 1440)

    // Storage directory named after the app
    private val folderName by lazy {
        // The external directory from Checks plus the app name string; takePhoto(max) creates this
        // folder on demand and writes each burst shot into it.
        Checks.getExternalDir().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
    }

    var firstSavedUri: Uri? = null

    val threeFourRatio: Double = 4.0/3

    var previewView: View? = null

    private var cameraView: View? = null

    /**
     * initView multiplies the screen width by this to get the preview height: 1080 wide gives 16/9
     * x 1080 = 1920 tall.
     */
    val nineSixteenRatio = 16.0 /9

    var isBusy = false

    /**
     * Cache for findCachedView, keyed by view id; nothing ever removes entries.
     */
    val viewCache = mutableMapOf<Int, View>()

    /** Declare and bind preview, capture and analysis use cases  */
    @SuppressLint("UnsafeOptInUsageError")
    private fun bindCameraProvider(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        // The future is read inside its own completion listener, so get() returns at once. An
        // interrupted or failed future ends the method quietly and leaves whatever was bound
        // before still bound, since unbindAll is not reached.
        cameraProvider = try {
            cameraProviderFuture.get()
        } catch (e: InterruptedException) {
            return
        } catch (e: ExecutionException) {
            return
        }
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        findViewById<PreviewView>(R.id.home_camera_previewView).display.getRealMetrics(displayMetrics)
        pickAspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // The display rotation at bind time goes to all three use cases; later rotations reach
        // only imageCapture, through displayListener.
        val rotation =
            findViewById<PreviewView>(R.id.home_camera_previewView).display.rotation
        val provider = cameraProvider ?: error("Camera initialization failed.")

        // previewSize (1080x1920 for a 1080-wide screen) is only a target: CameraX picks a
        // resolution the camera supports based on it, for preview, capture and analysis alike.
        preview = Preview.Builder()
            .setTargetRotation(rotation)
            .setTargetResolution(previewSize)
            .build()
        // Capture favours quality over latency and never fires the flash; it shares the preview's
        // target resolution and rotation so the saved picture matches the framing on screen.
        imageCapture =
            ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .setTargetRotation(rotation)
                .setTargetResolution(previewSize)
                .build()
        // The analysis use case only drains frames through closeFrame on cameraExecutor; it does
        // not affect what gets saved.
        var imageAnalyzer =
            ImageAnalysis.Builder()
                .setTargetResolution(previewSize)
                .setTargetRotation(rotation)
                .build()
        // The analyzer can then be assigned to the instance
            .also {
                it.setAnalyzer(cameraExecutor, ::closeFrame)
            }
        provider.unbindAll() // Unbind use cases before rebinding
        try {
            // Binding to this activity lets CameraX open and close the camera with its lifecycle.
            // If binding throws, for example because the camera cannot serve this use-case
            // combination, the exception is only logged and the line after it never runs.
            provider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture,
                imageAnalyzer
            )
            // Inside the same try block, so the PreviewView receives frames only from a bind that
            // succeeded.
            preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.home_camera_previewView).surfaceProvider)
        } catch (exc: Exception) {
            Log.e(
                "ComicCameraActivity",
                "Failed to bind use cases",
                exc
            )
        }
    }


    // Each frame is closed once read, so the analyzer receives the next one.
    private fun closeFrame(image: ImageProxy) {
        image.imageInfo.rotationDegrees
        image.close()
    }


    /**
     * Display listener that updates the capture rotation when the preview's display rotates.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Display events arrive for every display, so only the preview's display (previewDisplayId) is
        // acted on. Only the capture use case gets the new rotation, and nothing happens once the
        // view is gone.
        override fun onDisplayChanged(displayId: Int) = findViewById<PreviewView>(R.id.home_camera_previewView)?.let { view ->
            if (displayId == previewDisplayId) {
                Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    // Remembers the preview's display id, then starts the camera
    private fun onPreviewViewReady() {
        // Reading display needs the view to be attached; initView reaches this through a post on
        // the PreviewView. The stored id is what displayListener compares incoming events against.
        previewDisplayId = findViewById<PreviewView>(R.id.home_camera_previewView).display.displayId
        startCamera()
    }

    override fun onBackPressed() {
        // Every branch ends in finish(); the stage only decides what is undone first.
        when (captureState) {
            1 -> {
                // For a showing single result (1) or a collage in progress (3) the cell images are
                // hidden and the preview reset; resetPreview itself begins with another
                // applyStageLayout call.
                applyStageLayout()
                resetPreview()
                captureState = 0
                finish()
            }
            2 -> {
                // During the countdown or capture (2) the timer and the capture job are stopped
                // before anything is reset, so no further shot is requested.
                countDownTimer.cancel()
                mainScope?.cancel()
                // 延迟500毫秒后再完成后续处理
                CoroutineScope(ud574ub110ub110ud574uc591ub110ud574uc591.해널리리해리리리리()).launch {
                    resetPreview()
                    delay(500L)
                    showHomeCameraViews()
                }
                captureState = 0
                finish()
            }
            3 -> {
                applyStageLayout()
                resetPreview()
                captureState = 0
                finish()
            }
            else -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor stops taking new work, and the display listener, the timer and any pending
        // handler messages are released.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        countDownTimer.cancel()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Unbinding frees the camera while the screen is hidden. The rebind flag is raised only
        // when a provider was obtained, so a pause before the first bind gives onResume nothing to
        // do.
        cameraProvider?.let {
            rebindOnResume = true
            it.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        // 界面切入重新打开相机
        if (rebindOnResume) {
            startCamera()
        }
    }

    /**
     * 获取屏幕宽度
     */
    val previewWidth: Int get() {
        // Recomputed on every read from the default display's getMetrics; initView reads it twice
        // while building previewSize.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * 选择相机比例
     */
    fun pickAspectRatio(width: Int, height: Int): Int {
        // Long side over short side makes the result the same in portrait and landscape. Example:
        // 1080x2340 gives 2.1667, which is 0.833 from 4:3 and 0.389 from 16:9, so RATIO_16_9;
        // 1440x1080 gives 1.333, so RATIO_4_3. A tie goes to 4:3 because of the <=, and a zero
        // side gives infinity, where both distances are equal and 4:3 also wins.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    // 截取画面（含水印）并保存到相册
    fun captureScreenshot(result: Uri?, rootImage: View?) {
        try {
            // The bitmap takes rootImage's laid-out size. A null or not yet laid-out view asks for
            // 0x0, which createBitmap rejects with an exception; the outer catch absorbs it, so
            // nothing is saved, shown or reset.
            val bitmap = Bitmap.createBitmap(
                rootImage?.width ?: 0,
                rootImage?.height ?: 0,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            rootImage?.draw(canvas)

            //把水印加到照片上
            val cameraWaterMark = findViewById<FrameLayout>(R.id.home_camera_mark)
            // The watermark is added only while it is visible: it is drawn into its own bitmap of
            // rootImage's size and laid over the photo at the origin, so it lines up only when the
            // mark frame and rootImage share the same top-left corner.
            if (cameraWaterMark.visibility == View.VISIBLE) {

                val bitmapWater = Bitmap.createBitmap(
                    rootImage?.width ?: 0,
                    rootImage?.height ?: 0,
                    Bitmap.Config.ARGB_8888
                )
                val canvasWater = Canvas(bitmapWater)
                cameraWaterMark.draw(canvasWater)

                canvas.drawBitmap(bitmapWater, 0f, 0f, null)
            }

            if (bitmap != null) {
                try {
                    // The app's label becomes the gallery folder name, DCIM/<label>, in both save
                    // branches below.
                    val applicationInfo: ApplicationInfo =
                        packageManager.getApplicationInfo(packageName, 0)
                    val appName =
                        packageManager.getApplicationLabel(applicationInfo) as String
                    //保存
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        saveBitmap(appName, bitmap)
                    } else {
                        saveBitmap(
                            this@HomeCameraActivity,
                            appName,
                            bitmap
                        )
                    }
                    //释放
                    if (!bitmap.isRecycled) {
                        // Recycled once it has been written out; its pixels cannot be used after
                        // this.
                        bitmap.recycle()
                    }
                    System.gc()
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }

            ToastUtils.show("已保存到相册")
            // Once the image is written, the result stage is cleared and the live preview comes
            // back.
            applyStageLayout()
            resetPreview()

        } catch (e: Exception) {

        }
    }

    // Sizes the preview and the split frame views for the current layout mode
    fun applyLayoutMode() {
        // The full-frame result image is made visible for every mode; the branches below size the
        // preview and, for modes 1 to 6, the collage cells from previewSize. Any other mode
        // changes nothing further.
        ViewHelper.setVisibility(findViewById<ImageView>(R.id.home_camera_image_show), VISIBLE)
        when (layoutMode) {
            0 -> { //全屏
                // Mode 0 drops any grid, gives the preview and the result image the whole
                // previewSize, and is the only mode that rebuilds the watermark here.
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams
                // Runs after the preview params are set, because addMarkView takes the preview's
                // width and height for its placement and drag limits.
                addMarkView()
                val layoutParams = findViewById<ImageView>(R.id.home_camera_image_show)
                    .layoutParams
                layoutParams.width = previewSize.width
                layoutParams.height = previewSize.height
                findViewById<ImageView>(R.id.home_camera_image_show)
                    .layoutParams = layoutParams
            }
            1 -> {

                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                // Each grid is inflated without a parent, so its root's own layout attributes are
                // dropped and the frame's default params apply when it is added.
                contentView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_scale4, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(contentView)
                // Mode 1 stacks two cells: with previewSize 1080x1920 the preview and each cell
                // are 1080x960.
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height / 2
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams

                // Cells receive LinearLayout params, so in every inflated grid each cell's parent
                // must be a LinearLayout.
                contentView?.findViewById<ImageView>(R.id.show_left_top)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width, previewSize.height/2)
                contentView?.findViewById<ImageView>(R.id.show_left_bottom)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width, previewSize.height/2)

            }
            2 -> {

                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                contentView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_scale8, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(contentView)
                // Mode 2 is a 2x2 grid: 1080x1920 gives a 540x960 preview and four 540x960 cells.
                previewLayoutParams?.width = previewSize.width / 2
                previewLayoutParams?.height = previewSize.height / 2
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams

                contentView?.findViewById<ImageView>(R.id.show_left_top_left)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/2)
                contentView?.findViewById<ImageView>(R.id.show_left_top_right)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/2)
                contentView?.findViewById<ImageView>(R.id.show_left_bottom_left)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/2)
                contentView?.findViewById<ImageView>(R.id.show_left_bottom_right)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/2)
            }
            3 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                contentView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_scale43, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(contentView)
                // Mode 3 splits left and right: a 540x1920 preview and two 540x1920 cells.
                previewLayoutParams?.width = previewSize.width / 2
                previewLayoutParams?.height = previewSize.height
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams
                contentView?.findViewById<ImageView>(R.id.show_left)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height)
                contentView?.findViewById<ImageView>(R.id.show_right)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height)

            }
            4 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                contentView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_show_21, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(contentView)
                // Mode 4 stacks three rows: 1920/3 = 640, so the preview and each cell are
                // 1080x640. Integer division drops any remainder, so a 1921-tall previewSize
                // leaves one pixel uncovered.
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height/3
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams
                contentView?.findViewById<ImageView>(R.id.show_top)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width, previewSize.height/3)
                contentView?.findViewById<ImageView>(R.id.show_middle)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width, previewSize.height/3)
                contentView?.findViewById<ImageView>(R.id.show_side)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width, previewSize.height/3)

            }
            5 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                contentView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_show_211, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(contentView)
                // Mode 5 has one full-width cell on top and two half-width cells below: the
                // preview starts at 1080x960 for the top cell, and takePhoto() later shrinks it to
                // 540x960 for the two lower ones.
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height/2
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams
                contentView?.findViewById<ImageView>(R.id.show21_top)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width, previewSize.height/2)
                contentView?.findViewById<ImageView>(R.id.show211_middle)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/2)
                contentView?.findViewById<ImageView>(R.id.show211_bottom)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/2)

            }
            6 -> {
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                contentView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_show3_222, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(contentView)
                // Mode 6 is two columns by three rows: 540x640 for the preview and for each of the
                // six cells.
                previewLayoutParams?.width = previewSize.width /2
                previewLayoutParams?.height = previewSize.height /3
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams
                contentView?.findViewById<ImageView>(R.id.show222_top_left)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/3)
                contentView?.findViewById<ImageView>(R.id.show222_top_right)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/3)
                contentView?.findViewById<ImageView>(R.id.show222_middle_left)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/3)
                contentView?.findViewById<ImageView>(R.id.show222_middle_right)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/3)
                contentView?.findViewById<ImageView>(R.id.show222_bottom_left)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/3)
                contentView?.findViewById<ImageView>(R.id.show222_bottom_right)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width/2, previewSize.height/3)
            }
        }
    }


    @SuppressLint("UnsafeOptInUsageError")
    fun startCamera(){
        Log.e("startCamera","....")
        // Gets the process-wide provider future and binds on the main executor once it completes.
        // Callers include onPreviewViewReady, onResume and switchCamera; each bind starts with
        // unbindAll, so every call replaces the current use cases.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            {
                bindCameraProvider(cameraProviderFuture)
            },
            ContextCompat.getMainExecutor(this)
        )

    }

    /**
     * Execute photo-taking logic
     */
    fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: throw IllegalStateException("Camera initialization failed.")

        // Horizontal reversal depends on the selected camera and the saved mirror preference.
        val metadata = ImageCapture.Metadata().apply{
            // With no saved preference the back camera gives !true = false (not mirrored) and the
            // front gives !false = true (mirrored). Once camera_mirror is saved, true turns
            // reversal off for both cameras and false turns it on for both.
            isReversedHorizontal = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) !SpUtils.getBoolean("camera_mirror", true) else !SpUtils.getBoolean("camera_mirror", false)
        }
        // The millisecond timestamp keeps names apart for separate shots; the pattern is formatted
        // with the default locale.
        val name = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(System.currentTimeMillis())
        var path = externalCacheDir
        // Without a usable external cache directory the method returns before any capture is
        // requested.
        if (path == null || !path.exists() || !path.isDirectory) {
            return
        }
        val filePath = path.absolutePath+String.format("/%s.jpg",name)
        val file = File(filePath)
        // An existing file is kept; the check below stops only when creation left nothing on disk.
        file.createNewFile()
        if(!file.exists()) return
        // The metadata carries the mirror flag into the image written to this cache file.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
        // The callback runs on cameraExecutor; an error is only printed.
        imageCapture.takePicture(outputOptions, cameraExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        exc.printStackTrace()
                    }
                    override fun onImageSaved(output: ImageCapture.OutputFileResults){
                        // Falls back to the file's own Uri when CameraX reports no savedUri.
                        this@HomeCameraActivity.setPhotoUri(output.savedUri ?: Uri.fromFile(file))
                        runOnUiThread{
                            // The left column is hidden for every layout; the branch on layoutMode
                            // then decides where the result goes.
                            findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = View.GONE
                            // The outer value picks the grid layout; the inner one is the cell just filled,
                            // which moves on to the next cell and returns to 0 once the grid is complete.
                            when (getPreviewContainerView(this@HomeCameraActivity)){
                                // Single shot: captureState becomes 1, the photo fills the result
                                // image, the live preview and capture controls are hidden, and the
                                // complete panel offers return and upload.
                                0 -> {
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 1)
                                    Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(findViewById<ImageView>(R.id.home_camera_image_show))
                                    findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                    findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                    findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.GONE
                                    findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                                    findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.GONE
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.VISIBLE
                                }
                                1 -> {
                                    // Mode 1, two rows. The preview is made full width and half
                                    // height; after the first shot it is pushed down by half the
                                    // preview height (960 of 1920) over the second cell, and the
                                    // second shot completes the collage.
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ width = getTargetSize(this@HomeCameraActivity).width }
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply { height = getTargetSize(this@HomeCameraActivity).height/2 }
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    // getLensFacing returns captureCount here, the index of the
                                    // cell this shot fills.
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            // First cell filled: captureCount moves to 1, and the
                                            // switch button stays available between shots while
                                            // upload stays hidden.
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{ topMargin = getTargetSize(this@HomeCameraActivity).height/2 }
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231486) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        1 -> {
                                            // Last cell: captureCount returns to 0, every capture
                                            // control and the preview are hidden, and only upload
                                            // and return remain on the complete panel.
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 0)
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
                                            // The preview goes back to the top with no margin so
                                            // the next collage starts from the first cell.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.TOP}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                                2 -> {
                                    // Mode 2, 2x2: the preview is one quarter (540x960 for
                                    // 1080x1920) and walks top-left, top-right, bottom-left,
                                    // bottom-right through the gravity and margin set after each
                                    // shot.
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width/2 }
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ height = getTargetSize(this@HomeCameraActivity).height/2 }
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
                                            // TOP|END moves the preview over the top-right cell
                                            // for the second shot.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = (Gravity.TOP or Gravity.END)}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231499) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        1 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 2)
                                            // A half-height top margin (960) with START places the
                                            // preview over the bottom-left cell for the third
                                            // shot.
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
                                            // The margin stays and END moves the preview to the
                                            // bottom-right cell for the last shot.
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
                                            // The fourth shot ends the collage and parks the
                                            // preview back at the top-left with no margin.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = (Gravity.TOP or Gravity.START)}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                                3 -> {
                                    // Mode 3, left and right halves: the preview is half width and
                                    // full height, moved to END after the first shot and back to
                                    // START after the second.
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width/2 }
                                    getLandscapeRatio(this@HomeCameraActivity)?.apply{ height = getTargetSize(this@HomeCameraActivity).height }
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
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
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.START}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                                4 -> {
                                    // Mode 4, three rows: each step pushes the preview down a
                                    // further third, 640 and then 1280 for a 1920-tall preview;
                                    // height/3*2 divides first, so a 1921 height also gives 640 x
                                    // 2 = 1280.
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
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
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = getTargetSize(this@HomeCameraActivity).height/3*2 }
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231483) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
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
                                            // The third shot completes the rows and moves the
                                            // preview back to the top with no margin.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.TOP}
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{topMargin = 0}
                                        }
                                    }
                                }
                                5 -> {
                                    // Mode 5: the first shot fills the full-width top cell, so the
                                    // preview is shrunk to half width and half height and
                                    // reassigned to the view, then placed bottom-left; the second
                                    // shot moves it bottom-right.
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
                                    findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.home_camera_image_return).visibility = View.VISIBLE
                                    when(getLensFacing(this@HomeCameraActivity)) {
                                        0 -> {
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width/2 }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { height = getTargetSize(this@HomeCameraActivity).height/2 }
                                            findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams = getLandscapeRatio(this@HomeCameraActivity)
                                            this@HomeCameraActivity.setCaptureStateValue(this@HomeCameraActivity, 1)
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
                                            // After the third shot the preview regains full width
                                            // and half height, the top-cell size applyLayoutMode
                                            // gives, ready for the next collage.
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { width = getTargetSize(this@HomeCameraActivity).width }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { height = getTargetSize(this@HomeCameraActivity).height/2 }
                                            findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams = getLandscapeRatio(this@HomeCameraActivity)
                                        }
                                    }
                                }
                                6 -> {
                                    // Mode 6, two columns by three rows: the preview moves right,
                                    // then down-left, right, down-left and right, with top margins
                                    // of a third and two thirds of the height (640 and 1280 for
                                    // 1920).
                                    this@HomeCameraActivity.setPreviewMode(this@HomeCameraActivity, 3)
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
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply { topMargin = getTargetSize(this@HomeCameraActivity).height/3*2 }
                                            getLandscapeRatio(this@HomeCameraActivity)?.apply{gravity = Gravity.END}
                                            Glide.with(this@HomeCameraActivity).load(getPhotoUri()).into(getPreviewContainer(this@HomeCameraActivity)?.findViewById<ImageView>(2131231493) as ImageView)
                                            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.GONE
                                            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.GONE
                                            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
                                            findViewById<ImageView>(R.id.home_camera_image_upload).visibility = View.GONE
                                        }
                                        5 -> {
                                            // The sixth shot ends the collage and resets the
                                            // preview to the top-left corner.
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

    fun showHomeCameraViews() {
        // Restores the live-camera controls after a reset and hides the countdown text, the
        // complete panel and the cancel button.
        findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = View.VISIBLE
        findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.home_camera_chronometer).visibility = View.GONE
        findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.GONE
        // A burstCount above 1 shows only the continuous-shooting tip. Otherwise the tip is
        // hidden and, outside jigsaw mode, the watermark, location and mark views are shown.
        if (burstCount > 1) {
            findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.GONE
            if (layoutMode == 0) {
                findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.home_camera_image_cancel).visibility = View.GONE
    }
    private fun setPhotoUri(uri: Uri) {
        // Called on the capture executor thread before the UI work is posted, so the posted block
        // reads the new photo.
        photoUri = uri
    }
    fun fetchCityLocation(){
        // The location row is swapped for a spinner until the callback answers; success and
        // failure both swap them back.
        findViewById<LinearLayout>(R.id.ll_weizhi_nom).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_weizhi_progress).visibility = View.VISIBLE

        // The listener is stored on the LocationHelper singleton, and its callback changes views
        // directly, so it has to be delivered on the main thread.
        LocationHelper.getInstance().setListener(object : LocationHelper.LocationCallback{
            override fun onLocationResult(city: LocationInfo?) {
                findViewById<LinearLayout>(R.id.ll_weizhi_nom).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.pb_weizhi_progress).visibility = View.GONE
                // state 1 is the only success case; a null result falls through to the failure
                // messages.
                if(city?.state ==1){
                     // An empty AOI name gives city·district, for example "CityA·DistrictB";
                     // otherwise the label is city·AOI name.
                     if(city.aoiName.isNullOrEmpty()){
                        SpUtils.put("location_city_aoiname",
                            city.city +"·"+ city.district )
                    }else{
                         SpUtils.put("location_city_aoiname",
                             city.city +"·"+ city.aoiName )

                     }
                     // The coordinates are kept as strings next to the label.
                     SpUtils.put("location_city_latitude", city.latitude.toString())
                     SpUtils.put("location_city_longitude", city.longitude.toString())
                     // The mark is rebuilt so it shows the new name, since viewLocationAOI reads
                     // the saved label every time it inflates.
                     addMarkView()
                     if (labelPickerDialog != null) {
                         labelPickerDialog!!.refreshAdapter()
                     }
                }else{
                    // Without a network the message asks for a connection. With one,
                    // isGpsEnabled picks between the location-failed and turn-on-location
                    // messages.
                    if (isNetworkAvailable()){
                       if( isGpsEnabled()){
                           ToastUtils.show("定位失败")
                       }else{
                           ToastUtils.show("请打开系统定位开关")
                       }

                    }else{
                        ToastUtils.show("请连接网络")
                    }


                }

            }
          })
    }

    private fun initHomeCameraView() {
             
        // The controls appear 200 ms after setup on the main dispatcher; the watermark rows are
        // shown only for the single-shot layout (layoutMode 0).
        CoroutineScope(Dispatchers.Main).launch {
            delay(200L)
            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.VISIBLE
            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = View.VISIBLE
            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.GONE
            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.VISIBLE
            if (getPreviewContainerView(this@HomeCameraActivity) == 0) {
                findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
            }
        }


    }
      fun isNetworkAvailable(): Boolean {
        // Uses the application context from BaseApplication; a missing ConnectivityManager counts
        // as offline.
        val connectivityManager = BaseApplication.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23+ 使用新的网络API
            if (connectivityManager == null) return false
            // From API 23, a network counts only if an active one exists and it uses Wi-Fi,
            // cellular or Ethernet transport.
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            // API 22及以下使用旧的网络API
            if (connectivityManager == null) return false
            @Suppress("DEPRECATION")
            val activeNetwork = connectivityManager.activeNetworkInfo
            // Before API 23 only an active Wi-Fi or mobile connection counts.
            activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                    activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
        }
    }

    // Picks the location layout by the helper's type; layouts with a city label
    // show the saved city/AOI name, or a default text when none is saved.
    fun viewLocationAOI(): View {
        // The label fetchCityLocation saved; read on every call, so a new fix shows the next time
        // the mark is built.
        val cityoroiname: CharSequence? = SpUtils.getString("location_city_aoiname")
        // A null label gives a null type, which falls through to the else branch.
        return when (selectedLabel?.type) {
            1 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            // Types 2, 4, 5, 6, 9, 10, 11, 12, 14 and 15 inflate fixed layouts and set no text.
            2 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3_fangliu, null)
                ouri
            }
            3 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3_linshiguidao, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            4 -> {
                val ouri =
                    LayoutInflater.from(this).inflate(R.layout.location3_nuverguidao, null)
                ouri
            }
            5 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3_tixing11, null)
                ouri
            }
            6 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location4_appbiaoqian, null)
                ouri
            }
            7 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location4_bg1, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            8 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location_fantubg1, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            9 -> {
                val ouri =
                    LayoutInflater.from(this).inflate(R.layout.location_topright, null)
                ouri
            }
            10 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1_2_yuandian, null)
                ouri
            }
            11 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1_2_yuandian_lefttorigh, null)
                ouri
            }
            12 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1_lefttorigh, null)
                ouri
            }
            13 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location2_2low, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            14 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3, null)
                ouri
            }
            15 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3_changfuhua, null)
                ouri
            }
            else -> {
                // The fallback uses the same layout and the same text rule as type 1.
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {

        SpUtils.put("isedit", true)
        SpUtils.put("isFirst", true)

        CountdownEntryHolder.setup(this, findViewById<RelativeLayout>(R.id.home_camera_ll_bg))


        // The preview is screen-width wide and 16:9 tall: 1080 gives 1920, 720 gives 1280, and
        // 1081 gives 1921.77, truncated to 1921. Every later size and margin is derived from this.
        previewSize = Size(
            previewWidth,
            (nineSixteenRatio * previewWidth).toInt()
        )

        // One thread keeps analyzer frames and save callbacks in order; it must exist before any
        // bind, which holds because the camera start below is posted.
        cameraExecutor = Executors.newSingleThreadExecutor()

        // A null handler delivers display events on the calling thread's looper, here the main
        // thread.
        displayManager.registerDisplayListener(displayListener, null)

        // Posting waits until the view is attached, so its display is non-null when
        // onPreviewViewReady reads it.
        findViewById<PreviewView>(R.id.home_camera_previewView).post {
            onPreviewViewReady()
        }

        // The layout popup is built before the palaces button can be tapped.
        initCamera()

        // The preview must sit in a FrameLayout for this cast; the object kept here is the one
        // every later layout change edits.
        previewLayoutParams = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams
        // With layoutMode still 0 this gives the preview the whole previewSize and adds the mark
        // when a label is already set.
        applyLayoutMode()

        initHomeCameraView()

        CountdownDateUtil.click(findViewById(R.id.home_camera_image_back), object : CountdownDateUtil.Callback {
            override fun onClick() {
            onBackPressed()
            }
        })

        CountdownDateUtil.clickDelayed(findViewById<TextView>(R.id.home_camera_image_proportion), 100, object : CountdownDateUtil.Callback {
            override fun onClick() {
                ActionLauncher.run(this@HomeCameraActivity, ProportionUpdater(this@HomeCameraActivity))
            }
        })

        CountdownDateUtil.click(findViewById(R.id.home_camera_image_switch), object : CountdownDateUtil.Callback {
            override fun onClick() {
                ActionLauncher.run(this@HomeCameraActivity, CameraPermissionAction(this@HomeCameraActivity))
            }
        })

        CountdownDateUtil.clickDelayed(findViewById(R.id.home_camera_image_jigsaw), 500, object : CountdownDateUtil.Callback {
            override fun onClick() {
                ActionLauncher.run(this@HomeCameraActivity, ContinuousToggleAction(this@HomeCameraActivity))
            }
        })

        // Unlike the close button below, this reset also leaves jigsaw mode, goes back to layout
        // 0, restores the jigsaw icon, hides the palaces button and itself, then calls
        // applyLayoutMode.
        CountdownDateUtil.click(findViewById(R.id.home_camera_jigsaw_return), object : CountdownDateUtil.Callback {
            override fun onClick() {
                // Jigsaw mode off.
                isJigsawMode = !isJigsawMode
                burstCount = 1

                // setCompoundDrawables draws each drawable within its current bounds, so the
                // bounds are set to the drawable's minimum size first.
                val drawable = resources.getDrawable(2131492914, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.home_camera_image_continuous).setCompoundDrawables(null, drawable, null, null)
                findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = GONE
                // The mode label is cleared along with the tip.
                findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = ""

                layoutMode = 0

                val drawable2 = resources.getDrawable(2131492923, null)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                findViewById<TextView>(R.id.home_camera_image_jigsaw).setCompoundDrawables(null, drawable2, null, null)

                findViewById<TextView>(R.id.home_camera_image_continuous).visibility = VISIBLE
                findViewById<TextView>(R.id.home_camera_image_palaces).visibility = GONE
                findViewById<ImageView>(R.id.home_camera_jigsaw_return).visibility = GONE

                findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_weizhi).visibility = VISIBLE
                findViewById<FrameLayout>(R.id.home_camera_mark).visibility = VISIBLE


                applyLayoutMode()
            }
        })

        CountdownDateUtil.click(findViewById<TextView>(R.id.home_camera_image_palaces), object : CountdownDateUtil.Callback {
            override fun onClick() {
                // This tap does nothing while layoutPopup is null.
                if (layoutPopup != null) {
                    // The popup opens at the palaces button, and the current layoutMode is passed
                    // to select.
                    layoutPopup?.showAt(findViewById(R.id.home_camera_image_palaces))
                    layoutPopup?.select(getPreviewContainerView())
                }
            }
        })

        CountdownDateUtil.clickDelayed(findViewById<ImageView>(R.id.home_camera_image_take_picture), 1000, object : CountdownDateUtil.Callback {
            override fun onClick() {
                // Without the camera permission applyCameraState is called instead of shooting.
                if (PermissionChecker(this@HomeCameraActivity).hasPermission(Manifest.permission.CAMERA)) {
                    // A showing single result (stage 1) is dismissed by the shutter instead of
                    // taking another shot.
                    if (captureState == 1) {
                        resetPreview()
                    } else {
                        // Each shot, including each collage cell, enters stage 2 and hides every
                        // control except cancel until the countdown ends.
                        captureState = 2

                        findViewById<ImageView>(R.id.home_camera_image_back).visibility = GONE
                        findViewById<TextView>(R.id.home_camera_image_proportion).visibility = GONE
                        findViewById<ImageView>(R.id.home_camera_image_switch).visibility = GONE
                        findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = GONE
                        findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = GONE
                        findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = GONE
                        findViewById<LinearLayout>(R.id.ll_weizhi).visibility = GONE
                        findViewById<FrameLayout>(R.id.home_camera_mark).visibility = GONE
                        findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = GONE
                        findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = GONE

                        findViewById<ImageView>(R.id.home_camera_image_cancel).visibility = VISIBLE

                        // captureCountdownBlock runs only once the timer reports its finish.
                        startCountdown()
                    }
                } else {
                    applyCameraState(0, true)
                }
            }
        })

        // The capture is cancelled first, then the running capture job if there is one, and only
        // then does CaptureCompletion run on the main thread.
        CountdownDateUtil.click(findViewById<ImageView>(R.id.home_camera_image_cancel), object : CountdownDateUtil.Callback {
            override fun onClick() {
                countDownTimer.cancel()

                if (mainScope != null) {
                    mainScope?.cancel()
                }

                CoroutineScope(Dispatchers.Main).launch(
                    block = CaptureCompletion(this@HomeCameraActivity),
                )
            }
        })

        CountdownDateUtil.clickDelayed(findViewById<TextView>(R.id.home_camera_image_continuous), 500, object : CountdownDateUtil.Callback {
            override fun onClick() {
                ActionLauncher.run(this@HomeCameraActivity, CaptureModeLauncher(this@HomeCameraActivity))
            }
        })

        // This resets only the continuous mode: the icon, tip and label go back to their defaults
        // and the overlay rows are shown again. Unlike the jigsaw return, it leaves jigsaw mode and
        // the layout as they are.
        CountdownDateUtil.click(findViewById<ImageView>(R.id.home_camera_tip_close), object : CountdownDateUtil.Callback {
            override fun onClick() {
                burstCount = 1

                val drawable = resources.getDrawable(2131492914, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.home_camera_image_continuous).setCompoundDrawables(null, drawable, null, null)
                findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = GONE
                findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = ""

                findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_weizhi).visibility = VISIBLE
                findViewById<FrameLayout>(R.id.home_camera_mark).visibility = VISIBLE
            }
        })

        CountdownDateUtil.click(findViewById<TextView>(R.id.home_camera_image_return), object : CountdownDateUtil.Callback {
            override fun onClick() {
                // Back to the live camera.
                resetPreview()
                showHomeCameraViews()
            }
        })

        CountdownDateUtil.click(findViewById<ImageView>(R.id.home_camera_image_upload), object : CountdownDateUtil.Callback {
            override fun onClick() {
                ActionLauncher.runWithOptions(
                    this@HomeCameraActivity,
                    ActionLauncher.defaultOptions(),
                    flags = 0,
                    action = UploadAction(this@HomeCameraActivity),
                )
            }
        })

        CountdownDateUtil.click(findViewById<LinearLayout>(R.id.ll_shuiyin), object : CountdownDateUtil.Callback {
            override fun onClick() {
                ActionLauncher.run(this@HomeCameraActivity, MarkClickAction(this@HomeCameraActivity))
            }
        })

        CountdownDateUtil.click(findViewById<LinearLayout>(R.id.ll_weizhi_nom), object : CountdownDateUtil.Callback {
            override fun onClick() {
                ActionLauncher.run(this@HomeCameraActivity, WeizhiAction(this@HomeCameraActivity))
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveBitmap(
        context: Activity,
        targetFileDir: String,
        bitmap: Bitmap
    ) {

        // Named by millisecond time and stored as JPEG under DCIM/<targetFileDir> through
        // RELATIVE_PATH, a column that exists from API 29.
        val filename = "IMG_${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/${targetFileDir}")
        }

        val resolver = context.contentResolver
        var imageUri: Uri? = null

        // Inserts into external images while storage is mounted, otherwise internal; a null Uri
        // from insert means nothing is written and no error is raised.
        imageUri = if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        } else {
            resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues)
        }
        // 将 Bitmap 保存到 URI
        imageUri?.let { uri ->
            try {
                val outputStream = resolver.openOutputStream(uri)
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                // 关闭 OutputStream
                outputStream?.flush()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    fun applyStageLayout() {
        // Hides the stage images of the current layout mode and resets the preview position
        when (layoutMode) {
            // Mode 0 only hides the result image; captureCount is left alone because single shots
            // never use it.
            0 -> {
                val imageView = findViewById<ImageView>(R.id.home_camera_image_show)
                imageView.visibility = View.GONE
            }

            1 -> {
                // Each collage mode restarts at cell 0, hides its filled cells and returns the
                // preview to its first cell's corner with no margin.
                captureCount = 0
                val imageView1: ImageView =
                    contentView?.findViewById<ImageView>(R.id.show_left_top) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView =
                    contentView?.findViewById<ImageView>(R.id.show_left_bottom) as ImageView
                imageView2.visibility = View.GONE

                previewLayoutParams?.gravity = Gravity.TOP
                previewLayoutParams?.topMargin = 0
            }

            2 -> {
                captureCount = 0
                val imageView1: ImageView =
                    contentView?.findViewById<ImageView>(R.id.show_left_top_left) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView =
                    contentView?.findViewById<ImageView>(R.id.show_left_top_right) as ImageView
                imageView2.visibility = View.GONE
                val imageView3: ImageView =
                    contentView?.findViewById<ImageView>(R.id.show_left_bottom_left) as ImageView
                imageView3.visibility = View.GONE
                val imageView = contentView?.findViewById<ImageView>(R.id.show_left_bottom_right) as ImageView
                imageView.visibility = View.GONE

                // The 2x2 grid starts at the top-left cell.
                previewLayoutParams?.gravity = Gravity.TOP or Gravity.START
                previewLayoutParams?.topMargin = 0
            }

            3 -> {
                captureCount = 0
                val imageView1: ImageView = contentView?.findViewById<ImageView>(R.id.show_left) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView = contentView?.findViewById<ImageView>(R.id.show_right) as ImageView
                imageView2.visibility = View.GONE

                // The left/right split starts on the left.
                previewLayoutParams?.gravity = Gravity.START
                previewLayoutParams?.topMargin = 0

            }

            4 -> {
                captureCount = 0
                val imageView1: ImageView = contentView?.findViewById<ImageView>(R.id.show_top) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView = contentView?.findViewById<ImageView>(R.id.show_middle) as ImageView
                imageView2.visibility = View.GONE
                val imageView3: ImageView = contentView?.findViewById<ImageView>(R.id.show_side) as ImageView
                imageView3.visibility = View.GONE

                previewLayoutParams?.gravity = Gravity.TOP
                previewLayoutParams?.topMargin = 0
            }

            5 -> {
                captureCount = 0
                val imageView1: ImageView = contentView?.findViewById<ImageView>(2131231478) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView = contentView?.findViewById<ImageView>(2131231479) as ImageView
                imageView2.visibility = View.GONE
                val imageView3: ImageView = contentView?.findViewById<ImageView>(2131231480) as ImageView
                imageView3.visibility = View.GONE

                previewLayoutParams?.gravity = Gravity.TOP
                previewLayoutParams?.topMargin = 0

                // The preview keeps its full width and takes half of its height
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height / 2

                // Mode 5 also reassigns the params so the size change applies, matching the
                // top-cell size applyLayoutMode gives.
                val previewView = findViewById<PreviewView>(R.id.home_camera_previewView)
                previewView.layoutParams = previewLayoutParams
            }

            6 -> {
                captureCount = 0
                val previewViewIdArray = intArrayOf(
                    R.id.show222_top_left,
                    R.id.show222_top_right,
                    R.id.show222_middle_left,
                    R.id.show222_middle_right,
                    R.id.show222_bottom_left,
                    R.id.show222_bottom_right
                )

                // 0..5 covers all six ids in the array.
                for (i in 0..5) {
                    val imageView1: ImageView =
                        contentView?.findViewById<ImageView>(previewViewIdArray[i]) as ImageView
                    imageView1.visibility = View.GONE
                }
                previewLayoutParams?.gravity = Gravity.TOP or Gravity.START
                previewLayoutParams?.topMargin = 0
            }
        }
    }

    fun initCamera() {
        // Choosing a layout sets layoutMode and rebuilds the grid first, then swaps the palaces
        // icon for modes 1 to 6; choosing 0 keeps the icon as it is.
        layoutPopup = SortPopupWindow(this).apply {
            setCallBack(object : SortPopupWindow.CameraRepository {
                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onSelect(i: Int) {
                    layoutMode = i
                    applyLayoutMode()
                    when (i) {
                        1 -> {
                            resources.getDrawable(2131492923,null).apply { setBounds(0,0,minimumWidth,minimumHeight) }.also {
                                findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,it,null,null)
                            }
                        }

                        2 -> {
                            resources.getDrawable(2131492924,null).apply { setBounds(0,0,minimumWidth,minimumHeight) }.also {
                                findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,it,null,null)
                            }
                        }

                        3 -> {
                            resources.getDrawable(2131492925,null).apply { setBounds(0,0,minimumWidth,minimumHeight) }.also {
                                findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,it,null,null)
                            }
                        }

                        4 -> {
                            resources.getDrawable(2131492926,null).apply { setBounds(0,0,minimumWidth,minimumHeight) }.also {
                                findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,it,null,null)
                            }
                        }

                        5 -> {
                            resources.getDrawable(2131492927,null).apply { setBounds(0,0,minimumWidth,minimumHeight) }.also {
                                findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,it,null,null)
                            }
                        }

                        6 -> {
                            resources.getDrawable(2131492928,null).apply { setBounds(0,0,minimumWidth,minimumHeight) }.also {
                                findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null,it,null,null)
                            }
                        }

                    }
                }
            })
        }
    }

    fun startCountdown() {
        // The callback object is passed to 양널해리리 on countDownTimer; its tick shows whole seconds
        // left, so 4999 ms shows 4 and 999 ms shows 0.
        with(countDownTimer) {
            양널해리리(object : ud574ub9acub9acub9acub110ud574() {
                override fun 리널해해널리(millis: Long) {
                    findViewById<TextView>(R.id.home_camera_chronometer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.home_camera_chronometer).text = "${millis/1000}"
                }

                // The finish launches the capture on the main dispatcher and keeps its Job in
                // mainScope, so cancel and back can stop it.
                override fun onFinish() {
                    findViewById<TextView>(R.id.home_camera_chronometer).visibility = View.GONE
                    mainScope = CoroutineScope(Dispatchers.Main).launch {
                        captureCountdownBlock()
                    }
                }

                override fun onCancel() {
                }

            })


        }
    }
    fun saveBitmap(folder: String, bitmap: Bitmap) {
        // Path used before Android 10: DCIM/<folder> is created if missing, and nothing is written
        // when it cannot be created.
        val path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + folder
        val dir = File(path)
        if (dir.exists() && dir.isDirectory || dir.mkdirs()) {
            try {
                // createTempFile puts a generated part between IMG_ and .png, so repeated saves
                // never overwrite each other; PNG ignores the quality value.
                val imageFile = File.createTempFile("IMG_", ".png", dir)
                val fos = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                ud574ub9acub9acud574ub110ub9acuc591.리널해해널리(applicationContext, imageFile)
            } catch (e: IOException) {

            }
        }
    }

    fun switchCamera() {
        // Only the two default selectors are used: the back camera switches to the front, and
        // anything else switches to the back.
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        // Rebinding is what applies the change; the mirror choice in takePhoto follows the new
        // value.
        startCamera()
    }


    fun addMarkView() {
        val cl = selectedLabel
        // Without a label no mark is built, and the existing mark views stay in place.
        cl?:let{
            return
        }
        // Old mark views are removed so only one mark is shown.
        findViewById<FrameLayout>(R.id.home_camera_mark).removeAllViews()

        // The preview's current width and height go into IntRefs handed to the drag listener, as
        // limits fixed at this call.
        var marklp = Ref.IntRef().apply { element = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams.width }
        var mlpHeight = Ref.IntRef().apply { element = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams.height }
        // The mark frame gets the very params object the preview uses, so size, gravity and margin
        // changes to the preview move the mark frame too.
        findViewById<FrameLayout>(R.id.home_camera_mark).layoutParams = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams
        var view = viewLocationAOI()
        // measure(0,0) is an UNSPECIFIED spec, giving the view's natural height for the bottom
        // clamp below.
        view.measure(0,0)
        val toLeftMargin = 20f.리널해해널리()

        // Types 9 and 13 span the preview width; the others wrap their content.
        val lp = when(cl.type) {
            9, 13 -> {
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            else -> {
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }.let {
            ViewGroup.MarginLayoutParams(it)
        }


        // Without a saved position, or one below the preview, the mark sits at the bottom
        val topMargin = when(cl.top) {
            -1 -> (mlpHeight.element - view.measuredHeight)
            else -> {
                // Example: a 1920-tall preview and a 200-tall mark put an unplaced mark (-1) at
                // 1720, keep a saved 500 and clamp a saved 1800 to 1720.
                if(cl.top <= mlpHeight.element - view.measuredHeight) {
                    cl.top
                } else {
                    (mlpHeight.element - view.measuredHeight)
                }
            }
        }
        // Full-width types (9, 13) start at the left edge
        val leftMargin = when(cl.left) {
            -1 -> {
                when (cl.type) {
                    9, 13 -> 0
                    else -> toLeftMargin
                }
            }
            else -> {
                // A saved left margin is used as it is, with no check against the width.
                cl.left
            }
        }
        // The resolved position is written back into the label, so -1 is replaced after the first
        // placement and later rebuilds start from the stored values.
        lp.apply {
            this.topMargin = topMargin
            this.leftMargin = leftMargin
        }.also { edt ->
            cl.left = leftMargin
            cl.top = topMargin
        }

        view.also {
            // FrameLayout params copy the margins from lp; no gravity is set, so the margins count
            // from the top-left corner.
            it.layoutParams = FrameLayout.LayoutParams(lp)
            it.setOnTouchListener(DragTouchListener(marklp,mlpHeight,this))
        }
        findViewById<FrameLayout>(R.id.home_camera_mark).addView(view)
    }
    @SuppressLint("CheckResult")
    fun applyCameraState(state: Int, isChecked: Boolean) {
        // Reached from the shutter when the camera permission is missing; startCamera is the
        // lambda handed to 해널리리해리리리리 together with 널리양해리리양() and 2.
        해널리리해리리리리(널리양해리리양(), 2) {
            startCamera()
        }
    }

    /**
     * Moves a mark view by raw-coordinate deltas, keeping it between a padding at the top-left and
     * limits derived from the preview size that addMarkView captured.
     */
    private class DragTouchListener(private val marklp: Ref.IntRef, private val  mlpHeight: Ref.IntRef,private val homeCameraActivity: HomeCameraActivity) : View.OnTouchListener {
        var lastX = 0
        var lastY = 0
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // padding and abs both come from 리널해해널리 on fixed floats; the right limit is width -
            // padding - view width - abs, and the bottom limit applies the same formula to the
            // height.
            val padding = 20f.리널해해널리()
            val abs = 45f.리널해해널리()
            val rightDistance = marklp.element - padding - v.width - abs
            val bottomDistance = mlpHeight.element - padding - v.height - abs
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used, so the deltas stay correct while the view
                    // itself moves under the finger.
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX.toInt() - lastX
                    val dy = event.rawY.toInt() - lastY
                    var left = v.left + dx
                    var top = v.top + dy
                    var right = v.right + dx
                    var bottom = v.bottom + dy
                    // Going past the left or top edge snaps to padding, not to 0, and reaching the
                    // right or bottom limit snaps to it; those checks run second, so they win when
                    // the mark is too large for the space.
                    if (left < 0) {
                        left = padding
                        right = left + v.width
                    }
                    if ( !(left < rightDistance)) {
                        left = rightDistance
                        right = left + v.width
                    }
                    if (top < 0) {
                        top = padding
                        bottom = top + v.height
                    }
                    if (!(top < bottomDistance)) {
                        top = bottomDistance
                        bottom = top + v.height
                    }
                    // layout() moves the view at once, and the margins are updated as well so the
                    // next layout pass keeps the new position.
                    v.layout(left, top, right, bottom)
                    // The reference point moves every step, so each dx and dy is the change since
                    // the previous event.
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    v.layoutParams.apply {
                        this as FrameLayout.LayoutParams
                        leftMargin = left
                        topMargin = top
                    }
                }
                // Only the release stores the position in selectedLabel, so an interrupted drag
                // saves nothing.
                MotionEvent.ACTION_UP -> {
                    // After a drag v.left and v.top equal the margins set above, so addMarkView
                    // restores the mark at the same spot.
                    homeCameraActivity.selectedLabel?.apply { left = v.left
                        top = v.top
                    }
                }
            }
            // Returning true consumes the down event, so the move and up events keep coming to
            // this listener.
            return true
        }

    }

    /**
     * 拍照
     */
    fun takePhoto(max: Int) {
        // Burst variant: max is this shot's index, from 0 to burstCount - 1.
        val imageCapture =
            imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        val metadata = ImageCapture.Metadata().apply {
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                isReversedHorizontal =
                    !SpUtils.getBoolean("camera_mirror", true)
            } else {
                isReversedHorizontal =
                    !SpUtils.getBoolean("camera_mirror", false)
            }
        }
        // The app folder is created on demand before the file is named.
        if (!File(folderName).exists()) {
            File(folderName).mkdirs()
        }
        // captureCountdownBlock spaces burst shots 500 ms apart, so each millisecond name is
        // different.
        val file = File(folderName, "${System.currentTimeMillis()}.png")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata)
            .build()
        imageCapture.takePicture(outputOptions,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    exception.printStackTrace()
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    setPhotoUri(outputFileResults.savedUri ?: Uri.fromFile(file))
                    // The live preview is hidden while keeping its space, and each saved shot
                    // replaces the previous one in the result image.
                    runOnUiThread {
                        (findCachedView(R.id.home_camera_previewView) as PreviewView).visibility = View.INVISIBLE
                        Glide.with(this@HomeCameraActivity).load(getPhotoUri())
                            .into(findCachedView(R.id.home_camera_image_show) as ImageView)
                    }

                    val path = getPhotoUri()?.path
                    // The media-scan broadcast goes out for every burst shot, with a file Uri
                    // built from the saved path.
                    sendBroadcast(
                        Intent(
                            @Suppress("DEPRECATION") Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)
                        )
                    )

                    // The completion steps run only when max equals burstCount minus one (the last shot);
                    // other saves just show the photo.
                    if (max == burstCount - 1) {
                        runOnUiThread {
                            // After the last shot the preview, stage and controls are restored
                            // together on the UI thread.
                            resetPreview()
                            ToastUtils.show("已保存到相册")
                            showHomeCameraViews()
                        }
                    }
                }
            })
    }

    fun isGpsEnabled(): Boolean {
        // Checks the GPS provider only; network-based location is not considered.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    val screenHeight: Int get() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        (findCachedView(R.id.home_camera_top_all) as RelativeLayout).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // bottom is the top bar's position from the last layout pass; measure() does not change
        // it, so before the first layout it is 0 and the whole height is returned.
        return dm.heightPixels - (findCachedView(R.id.home_camera_top_all) as RelativeLayout).bottom
    }

    fun findCachedView(id: Int): View? {
        // Only found views are cached; a miss is looked up again on the next call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun getLayoutId(): Int {
        return 2131427504
    }

    override fun initData() {
    }

    fun getPhotoUri(): Uri? = photoUri

    // Returns the screen from a result, a cancel or a back press to the live camera
    fun resetPreview() {
        // applyStageLayout must run before applyLayoutMode, because it finds the filled cells
        // inside the current contentView, which applyLayoutMode then replaces with a fresh
        // inflation.
        applyStageLayout()
        applyLayoutMode()
        // Stage 0 lets the next shutter tap start a new shot.
        captureState = 0
        showHomeCameraViews()
    }

    // Opens the watermark picker, created once
    fun refreshDisplay() {
        if (labelPickerDialog == null) {
            // The listener receives this activity, so a pick in the dialog can reach it.
            labelPickerDialog = LabelPickerDialog(this).apply { setListener(LabelSelectionListener(this@HomeCameraActivity)) }
        }
        labelPickerDialog?.show()
    }

    fun showPreviewImage(uri: Uri?, view: View) {
        // The loaded image becomes the view's background; a failed load or a clear leaves the
        // current background as it is.
        Glide.with(this).load(uri).into(object : CustomViewTarget<View, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) { view.background = resource }
            override fun onLoadFailed(errorDrawable: Drawable?) {}
            override fun onResourceCleared(placeholder: Drawable?) {}
        })
    }

    // After the self-timer: the next jigsaw cell, a single shot shown with its watermark, or a burst
    // of burstCount shots one after another
    private suspend fun captureCountdownBlock() {
        // Bursts apply only to layoutMode 0 with burstCount above 1; any collage mode takes one
        // shot per shutter tap.
        if (layoutMode != 0 || burstCount == 1) {
            findViewById<ImageView>(R.id.home_camera_image_cancel).visibility = GONE
            // One cell per press: the shutter comes back for the next one. A single shot's result
            // shows with the watermark, which upload draws on it.
            if (layoutMode != 0) findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = VISIBLE
            else findViewById<FrameLayout>(R.id.home_camera_mark).visibility = VISIBLE
            return takePhoto()
        }
        // takePhoto(i) only starts an asynchronous capture, so the 500 ms delay spaces the
        // requests, and delay is where cancelling mainScope stops the rest. burstCount 5 requests
        // shots 0 to 4 over about 2 seconds.
        for (i in 0 until burstCount) {
            takePhoto(i)
            delay(500L)
        }
    }

    // The access forms takePhoto() is written with
    private fun getLandscapeRatio(a: HomeCameraActivity) = a.previewLayoutParams
    /**
     * Returns previewSize, the base for every cell size and margin.
     */
    private fun getTargetSize(a: HomeCameraActivity) = a.previewSize
    /**
     * Returns captureCount, the collage cell index, whatever the name suggests.
     */
    private fun getLensFacing(a: HomeCameraActivity) = a.captureCount
    /**
     * Writes captureCount, not captureState.
     */
    private fun setCaptureStateValue(a: HomeCameraActivity, n: Int) { a.captureCount = n }
    /**
     * Writes captureState: 1 for a single result, 3 after each collage shot.
     */
    private fun setPreviewMode(a: HomeCameraActivity, n: Int) { a.captureState = n }
    /**
     * Returns the inflated grid, which is null until a collage layout has been built.
     */
    fun getPreviewContainer(a: HomeCameraActivity = this) = a.contentView
    /**
     * Returns layoutMode; takePhoto() and initHomeCameraView branch on it.
     */
    fun getPreviewContainerView(a: HomeCameraActivity = this) = a.layoutMode
}
