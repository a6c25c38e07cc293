package com.lorleno.xnkdkd.epdkdks.camera

import android.widget.FrameLayout
import com.th.magnifier.quying.R

/** Upload button: saves the shown result, with the watermark, to the album. */
internal class UploadAction(private val activity: HomeCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.captureScreenshot(activity.getPhotoUri(), activity.findViewById<FrameLayout>(R.id.home_camera_stage))
    }
}
