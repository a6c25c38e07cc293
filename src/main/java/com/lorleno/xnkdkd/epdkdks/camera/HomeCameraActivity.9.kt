package com.lorleno.xnkdkd.epdkdks.camera

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.pleod.vbnjee.lsdkdk.CameraLifecycle
import com.th.magnifier.quying.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uc591ud574uc591ud574ub9acub9acub9acuc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac
import uc591ud574uc591ud574ub9acub9acub9acuc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ud574ub9acub9acub9acub110ud574
import app.location.amap.client.ud574ub9acub9acud574ub110ub9acuc591
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574ub110ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.리널해해널리
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.널리양해리리양
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리

open class HomeCameraActivity : BaseActivity2() {
    var cameraHelper: CameraLifecycle? = null
    val folderName: String by lazy { SettingsManager.getInstance(this).folderName }
    private lateinit var countDownTimer: ub9acub110ud574ud574ub110ub9ac
    private var cameraSettings: OrientationHelper? = null
    var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var currentIndex = 0
    private var cameraSelector: CameraSelector? = null

    fun initCamera() {
        cameraSettings = OrientationHelper(this).apply {
            setOnChangeListener(object : OrientationHelper.OnChangeListener {
                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onChanged(i: Int) {
                    setDisplayRotation(this@HomeCameraActivity, i)
                    getLifecycleObserverValue(this@HomeCameraActivity)
                    // Values outside 1 to 6 leave the current top drawable in place.
                    when (i) {
                        1 -> {
                            // setCompoundDrawables draws nothing without bounds, so each drawable
                            // gets its intrinsic size first.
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
        with(countDownTimer) {
            양널해리리(object : ud574ub9acub9acub9acub110ud574() {
                override fun 리널해해널리(millis: Long) {
                    findViewById<TextView>(R.id.home_camera_chronometer).visibility = View.VISIBLE
                    // Integer division truncates, so 2999 ms shows "2".
                    findViewById<TextView>(R.id.home_camera_chronometer).text = "${millis/1000}"
                }

                override fun onFinish() {
                    findViewById<TextView>(R.id.home_camera_chronometer).visibility = View.GONE
                    // Capture starts only after the countdown finishes and the chronometer is
                    // hidden, and it runs on the main dispatcher.
                    setOrientationSensor(this@HomeCameraActivity, CoroutineScope(Dispatchers.Main).launch {
                        captureCountdownBlock(this@HomeCameraActivity)
                    })
                }

                override fun onCancel() {
                }

            })


        }
    }
    fun saveBitmap(folder: String, bitmap: Bitmap) {
        val path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + folder
        val dir = File(path)
        // mkdirs runs only when no directory exists. If it fails, nothing is written.
        if (dir.exists() && dir.isDirectory || dir.mkdirs()) {
            try {
                // createTempFile adds a unique part to the name, so earlier images in the folder
                // are never overwritten.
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
        // An unset selector counts as "not back", so the first switch picks the back camera.
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        startCamera()
    }

    var photoUri: Uri? = null

    fun addMarkView() {
        val cl = cameraHelper
        // With no helper, the mark frame is left untouched, including any views it already has.
        cl?:let{
            return
        }
        findViewById<FrameLayout>(R.id.home_camera_mark).removeAllViews()

        var marklp = Ref.IntRef().apply { element = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams.width }
        var mlpHeight = Ref.IntRef().apply { element = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams.height }
        // The cast needs the preview's params to be FrameLayout params. The mark frame then shares
        // that same params object, so it takes the preview's size and position.
        findViewById<FrameLayout>(R.id.home_camera_mark).layoutParams = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams as FrameLayout.LayoutParams
        var view = inflateLocationView()
        // Measuring with 0 specs (UNSPECIFIED) sets measuredHeight before layout. The bottom clamp
        // below depends on it.
        view.measure(0,0)
        val toLeftMargin = 20f.리널해해널리()

        val lp = when(cl.type) {
            // Types 9 and 13 span the full width. All others wrap their content.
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
                // A saved top is used only if the whole mark still fits. Example: preview 1000,
                // mark 200, saved 900 gives 800.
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
                cl.left
            }
        }
        lp.apply {
            this.topMargin = topMargin
            this.leftMargin = leftMargin
        }.also { edt ->
            cl.left = leftMargin
            cl.top = topMargin
        }

        view.also {
            it.layoutParams = FrameLayout.LayoutParams(lp)
            // The listener keeps the width and height read above, so drag limits stay fixed even
            // if the preview is resized later.
            it.setOnTouchListener(DragTouchListener(marklp,mlpHeight,this))
        }
        findViewById<FrameLayout>(R.id.home_camera_mark).addView(view)
    }
    @SuppressLint("CheckResult")
    fun applyCameraState(state: Int, isChecked: Boolean) {
        해널리리해리리리리(널리양해리리양(), 2) {
            stopTimer(this)
        }
    }

    private class DragTouchListener(private val marklp: Ref.IntRef, private val  mlpHeight: Ref.IntRef,private val homeCameraActivity: HomeCameraActivity) : View.OnTouchListener {
        var lastX = 0
        var lastY = 0
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val padding = 20f.리널해해널리()
            val abs = 45f.리널해해널리()
            // This is the largest allowed left. Example: preview 1080, mark 300, padding 20, abs
            // 45 gives 715.
            val rightDistance = marklp.element - padding - v.width - abs
            val bottomDistance = mlpHeight.element - padding - v.height - abs
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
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
                    // A negative left snaps to the padding, not to 0, so the mark never touches
                    // the edge.
                    if (left < 0) {
                        left = padding
                        right = left + v.width
                    }
                    // A left at or past the limit is pinned to it. rightDistance can be below the
                    // padding on narrow previews, and then this check wins.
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
                    // layout() moves the view now. The margins below keep the same spot when the
                    // parent lays out again.
                    v.layout(left, top, right, bottom)
                    // Resetting the anchor on each move keeps dx and dy relative to the last
                    // event, not the down point.
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    v.layoutParams.apply {
                        this as FrameLayout.LayoutParams
                        leftMargin = left
                        topMargin = top
                    }
                }
                // Only the release stores the position in cameraHelper, so an interrupted drag
                // saves nothing.
                MotionEvent.ACTION_UP -> {
                    homeCameraActivity.cameraHelper?.apply { left = v.left
                        top = v.top
                    }
                }
            }
            // Consuming every event keeps MOVE and UP coming to this view.
            return true
        }

    }

}
