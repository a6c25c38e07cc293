package com.lorleno.xnkdkd.epdkdks.camera

import android.annotation.SuppressLint
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.magnifier.app.ui.base.BaseActivity2
import common.util.view.ViewHelper
import com.th.magnifier.quying.R

class HomeCameraActivity : BaseActivity2() {

    private var contentView: View? = null

    private var imageCapture: ImageCapture? = null
    private var previewLayoutParams: FrameLayout.LayoutParams? = null


    /**
     * This stays 0x0 until it is assigned, so a call to applyLayoutMode before then sizes the
     * preview and every tile to zero.
     */
    private var previewSize : Size = Size(0, 0)
    /**
     * This selects a case in applyLayoutMode, 0 through 6. Any other value changes only the
     * visibility of home_camera_image_show and leaves the frame and the preview as they were.
     */
    private var layoutMode = 0

    // Sizes the preview and the split frame views for the current layout mode
    fun applyLayoutMode() {
        ViewHelper.setVisibility(findViewById<ImageView>(R.id.home_camera_image_show), 0)
        // Every size below is a fraction of previewSize computed with integer division. With a
        // 1080x1920 preview, mode 6 gives 540x640 for the preview and for each of the six tiles.
        // An odd size drops the remainder: a height of 1921 in mode 1 gives two rows of 960, one
        // pixel short of the full height.
        when (layoutMode) {
            0 -> { //全屏
                // Mode 0 inflates nothing. Clearing the frame removes the tiles of any earlier
                // mode, which leaves only the preview and image_show at full size.
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams
                addMarkView()
                val layoutParams = findViewById<ImageView>(R.id.home_camera_image_show)
                    .layoutParams
                layoutParams.width = previewSize.width
                layoutParams.height = previewSize.height
                findViewById<ImageView>(R.id.home_camera_image_show)
                    .layoutParams = layoutParams
            }
            1 -> {

                // Clearing the frame first keeps repeated calls from stacking one inflated layout
                // on top of another.
                findViewById<FrameLayout>(R.id.home_camera_frame_show).removeAllViews()
                // Inflating with a null root means the layout's own root layout_ attributes are
                // not applied. addView then gives it the frame's default parameters instead.
                contentView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_scale4, null)
                findViewById<FrameLayout>(R.id.home_camera_frame_show).addView(contentView)
                // The preview gets the same size as each tile in this layout, so it matches one
                // cell exactly.
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height / 2
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams

                // A new LinearLayout.LayoutParams replaces the one inflated from XML, so any
                // margin, weight or gravity set there for this view is dropped.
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
                previewLayoutParams?.width = previewSize.width
                previewLayoutParams?.height = previewSize.height/2
                findViewById<PreviewView>(R.id.home_camera_previewView)
                    .layoutParams = previewLayoutParams
                contentView?.findViewById<ImageView>(R.id.show21_top)
                    ?.layoutParams = LinearLayout.LayoutParams(
                    previewSize.width, previewSize.height/2)
                // Here the first tile spans the full width, while the other two each take half of
                // it. All three are half the preview height.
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
        // The provider is not ready at once. getInstance returns a future that completes
        // asynchronously.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs once the future completes, and it runs on the main thread, so
        // bindCameraProvider can bind and touch views there.
        cameraProviderFuture.addListener(
            {
                bindCameraProvider(this,cameraProviderFuture)
            },
            ContextCompat.getMainExecutor(this)
        )

    }

}
