package com.lorleno.xnkdkd.epdkdks.camera

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.th.magnifier.quying.R
import java.io.IOException

// This file holds part of the home camera screen: saving a captured bitmap to the
// media store and arranging the preview and the stage image views for the current layout mode.
open class HomeCameraActivity : BaseActivity2() {

    var captureCount: Int = 0

    var layoutMode: Int = 0

    var previewSize: Size? = null

    var imageCapture: ImageCapture? = null

    var previewLayoutParams: FrameLayout.LayoutParams? =
        null

    var contentView: View? = null

    /**
     * RELATIVE_PATH is only honoured from API 29, hence the Q requirement; the file lands under
     * DCIM/<targetFileDir>, e.g. "Shots" gives DCIM/Shots.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveBitmap(
        context: Activity,
        targetFileDir: String,
        bitmap: Bitmap
    ) {

        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond ask for the same display name.
        val filename = "IMG_${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/${targetFileDir}")
        }

        val resolver = context.contentResolver
        var imageUri: Uri? = null

        // The external volume is used only while storage reports MEDIA_MOUNTED; otherwise the row
        // goes to the internal images collection.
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

    /**
     * Resets the current layout mode by hiding its stage images and moving the preview back to the
     * top with no margin. Modes 1 to 6 look their views up through contentView, so contentView
     * must be set before they run.
     */
    fun applyStageLayout() {
        // Hides the stage images of the current layout mode and resets the preview position
        when (layoutMode) {
            // Mode 0 looks its view up on the activity and leaves captureCount unchanged.
            0 -> {
                val imageView = findViewById<ImageView>(R.id.home_camera_image_show)
                imageView.visibility = View.GONE
            }

            1 -> {
                // Each multi-shot mode restarts its shot count from zero.
                captureCount = 0
                val imageView1: ImageView =
                    contentView?.findViewById<ImageView>(R.id.home_camera_double_horizontal_image1) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView =
                    contentView?.findViewById<ImageView>(R.id.home_camera_double_horizontal_image2) as ImageView
                imageView2.visibility = View.GONE

                previewLayoutParams?.gravity = Gravity.TOP
                previewLayoutParams?.topMargin = 0
            }

            2 -> {
                captureCount = 0
                val imageView1: ImageView =
                    contentView?.findViewById<ImageView>(R.id.home_camera_trep_horizontal_image1) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView =
                    contentView?.findViewById<ImageView>(R.id.home_camera_trep_horizontal_image2) as ImageView
                imageView2.visibility = View.GONE
                val imageView3: ImageView =
                    contentView?.findViewById<ImageView>(R.id.home_camera_trep_horizontal_image3) as ImageView
                imageView3.visibility = View.GONE
                val imageView = contentView?.findViewById<ImageView>(R.id.home_camera_trep_previewImage) as ImageView
                imageView.visibility = View.GONE

                previewLayoutParams?.gravity = Gravity.TOP or Gravity.START
                previewLayoutParams?.topMargin = 0
            }

            3 -> {
                captureCount = 0
                val imageView1: ImageView = contentView?.findViewById<ImageView>(R.id.home_camera_image) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView = contentView?.findViewById<ImageView>(R.id.home_camera_image2) as ImageView
                imageView2.visibility = View.GONE

                previewLayoutParams?.gravity = Gravity.START
                previewLayoutParams?.topMargin = 0

            }

            4 -> {
                captureCount = 0
                val imageView1: ImageView = contentView?.findViewById<ImageView>(R.id.home_camera_trep_image1) as ImageView
                imageView1.visibility = View.GONE
                val imageView2: ImageView = contentView?.findViewById<ImageView>(R.id.home_camera_trep_image2) as ImageView
                imageView2.visibility = View.GONE
                val imageView3: ImageView = contentView?.findViewById<ImageView>(R.id.home_camera_trep_image3) as ImageView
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
                previewLayoutParams?.width = previewSize!!.width
                previewLayoutParams?.height = previewSize!!.height / 2

                val previewView = findViewById<PreviewView>(R.id.home_camera_previewView)
                // Only this mode assigns the params back to the preview view. The other modes
                // change the shared params object in place.
                previewView.layoutParams = previewLayoutParams
            }

            6 -> {
                captureCount = 0
                val previewViewIdArray = intArrayOf(
                    R.id.home_camera_matrix_2x4_image1,
                    R.id.home_camera_matrix_2x4_image2,
                    R.id.home_camera_matrix_2x4_image3,
                    R.id.home_camera_matrix_2x4_image4,
                    R.id.home_camera_matrix_2x4_image5,
                    R.id.home_camera_matrix_2x4_image6
                )

                // The range 0..5 must match the six ids in previewViewIdArray.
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
}
