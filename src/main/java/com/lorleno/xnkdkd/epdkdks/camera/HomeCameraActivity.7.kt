package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import com.app.main.ui.base.BaseActivity2
import com.common.lib.camera.CameraLifecycle
import com.th.magnifier.quying.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toolkit.launcher.common.helper.ActionLauncher
import toolkit.permission.common.InstallAppRepository
import app.location.amap.client.CountdownDateUtil
import app.location.amap.client.CountdownEntryHolder
import toolkit.util.common.helper.SettingsStore

// Camera screen activity: wires the camera controls, their click handlers and the preview setup.
class HomeCameraActivity : BaseActivity2() {

    lateinit var previewLayoutParams: FrameLayout.LayoutParams

    lateinit var previewSize: Size
    /**
     * 16.0 keeps this a Double; 16 / 9 in integers would give 1 and a square preview size.
     */
    var aspectRatio = 16.0 /9

    var cameraFacing = CameraSelector.LENS_FACING_BACK


    var captureCount = 1


    var photoUri: Uri? = null

       var cameraSelector: CameraSelector? = null
    var imageCapture: ImageCapture? = null

    var preview: Preview? = null

    var contentView: View? = null

    var cameraHelper: CameraLifecycle? = null


    var currentIndex = 0

    var cameraExecutor: ExecutorService? = null

    var isBusy = false

    val mainHandler = Handler(Looper.getMainLooper())

    val displayListener = DisplayListener(this)

    


    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {

        SettingsStore.put("isedit", true)
        SettingsStore.put("isFirst", true)

        CountdownEntryHolder.setup(this, findViewById<RelativeLayout>(R.id.home_camera_ll_bg))

        val isTake = intent.getBooleanExtra("isTake", false)
        val type = intent.getIntExtra("type", 1)

        // Height is derived from the width, so the preview is taller than wide: a 1080 px wide
        // screen at 16/9 gives 1080 x 1920.
        previewSize = Size(
            screenWidth,
            (aspectRatio * screenWidth).toInt()
        )

        // A single thread runs camera tasks one at a time, in the order they are submitted.
        cameraExecutor = Executors.newSingleThreadExecutor()

        // A null handler delivers display callbacks on the calling thread's looper, which here is
        // the main thread.
        displayManager.registerDisplayListener(displayListener, null)

        // View.post runs this block on the main thread only after initView has returned, so
        // onResumeDisplay sees the camera from initCamera and the views from initViews.
        findViewById<PreviewView>(R.id.home_camera_previewView).post {
            onResumeDisplay()
        }

        initCamera()

        // This cast throws unless the preview view's parent is a FrameLayout.
        previewLayoutParams = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams

        initViews()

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

        // Unlike the close button below, this reset also switches the torch, resets the rotation
        // to 0, restores the jigsaw icon, hides the palaces button and itself, then calls
        // getLifecycleObserverValue.
        CountdownDateUtil.click(findViewById(R.id.home_camera_jigsaw_return), object : CountdownDateUtil.Callback {
            override fun onClick() {
                // The torch is turned on only when the current camera is not the front one.
                setTorchEnabled(!isFrontCamera())
                setLensFacing(1)

                val drawable = resources.getDrawable(2131492914, null)
                // setCompoundDrawables draws nothing unless bounds are set first, so the icon's
                // own minimum size is applied here.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.home_camera_image_continuous).setCompoundDrawables(null, drawable, null, null)
                findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = GONE
                findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = ""

                setDisplayRotation(0)

                val drawable2 = resources.getDrawable(2131492923, null)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                findViewById<TextView>(R.id.home_camera_image_jigsaw).setCompoundDrawables(null, drawable2, null, null)

                findViewById<TextView>(R.id.home_camera_image_continuous).visibility = VISIBLE
                findViewById<TextView>(R.id.home_camera_image_palaces).visibility = GONE
                findViewById<ImageView>(R.id.home_camera_jigsaw_return).visibility = GONE

                findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.ll_weizhi).visibility = VISIBLE
                findViewById<FrameLayout>(R.id.home_camera_mark).visibility = VISIBLE


                getLifecycleObserverValue()
            }
        })

        CountdownDateUtil.click(findViewById<TextView>(R.id.home_camera_image_palaces), object : CountdownDateUtil.Callback {
            override fun onClick() {
                // This tap does nothing while getCameraSettings returns null.
                if (getCameraSettings() != null) {
                    val cameraSettings = getCameraSettings()
                    cameraSettings?.hide(findViewById(R.id.home_camera_image_palaces))
                    getCameraSettings()?.startUpdates(getPreviewContainerView())
                }
            }
        })

        // Capture needs the CAMERA permission. Without it, applyCameraState(0, true) runs and no
        // picture is taken.
        CountdownDateUtil.clickDelayed(findViewById<ImageView>(R.id.home_camera_image_take_picture), 1000, object : CountdownDateUtil.Callback {
            override fun onClick() {
                if (InstallAppRepository(this@HomeCameraActivity).hasPermission(Manifest.permission.CAMERA)) {
                    // State 1 means a capture result is on screen, so this tap resets the preview
                    // instead of shooting again.
                    if (getCaptureState() == 1) {
                        resetPreview()
                    } else {
                        setShootingState(2)

                        // Every control except cancel is hidden while the picture is taken, so
                        // only cancel can interrupt the capture.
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

                        isTorchEnabled().takePicture()
                    }
                } else {
                    applyCameraState(0, true)
                }
            }
        })

        // The capture is cancelled first, then the portrait ratio task if there is one, and only
        // then does CaptureCompletion run on the main thread.
        CountdownDateUtil.click(findViewById<ImageView>(R.id.home_camera_image_cancel), object : CountdownDateUtil.Callback {
            override fun onClick() {
                isTorchEnabled().cancelCapture()

                if (getPortraitRatio() != null) {
                    getPortraitRatio()?.cancel()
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
        // and the overlay rows are shown again. Unlike the jigsaw return, it leaves the torch and
        // rotation as they are.
        CountdownDateUtil.click(findViewById<ImageView>(R.id.home_camera_tip_close), object : CountdownDateUtil.Callback {
            override fun onClick() {
                setLensFacing(1)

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
                // Camera updates restart before the orientation listener stops.
                startCameraUpdates()
                stopOrientationListener()
            }
        })

        CountdownDateUtil.click(findViewById<ImageView>(R.id.home_camera_image_upload), object : CountdownDateUtil.Callback {
            override fun onClick() {
                // Same action as the other buttons, but started with the default options and flags
                // 0.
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
                ActionLauncher.run(this@HomeCameraActivity, ShuiyinAction(this@HomeCameraActivity))
            }
        })

        CountdownDateUtil.click(findViewById<LinearLayout>(R.id.ll_weizhi_nom), object : CountdownDateUtil.Callback {
            override fun onClick() {
                ActionLauncher.run(this@HomeCameraActivity, WeizhiAction(this@HomeCameraActivity))
            }
        })
    }

    


}
