/*
 * Steps the preview to the next aspect each time it runs and chooses that step from
 * previewSize.height alone. It then restarts the camera and applies the layout again. Without
 * camera permission, it calls applyCameraState(0, true) and stops.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import android.util.Size
import android.widget.TextView
import com.th.magnifier.quying.R
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import lib.permissions.check.PermissionChecker

// Cycles the preview aspect: 3:4 -> 1:1 -> 9:16 -> full -> 3:4
internal class ProportionUpdater(
    private val activity: HomeCameraActivity,
) : () -> Unit {
    override fun invoke() {
        val hasCamera = PermissionChecker(activity).hasPermission(Manifest.permission.CAMERA)
        if (!hasCamera) {
            activity.applyCameraState(0, true)
            return
        }
        val currentHeight = activity.previewSize.height
        // Heights are compared as truncated Ints. A height that matches none of the three, such as
        // the screen-height one set for full, falls to else and returns to 3:4. If two derived
        // heights were ever equal, the first matching branch wins.
        when (currentHeight) {
            (activity.threeFourRatio * activity.previewWidth).toInt() -> {
                activity.previewSize = Size(activity.previewWidth, activity.previewWidth)
                activity.findViewById<TextView>(R.id.home_camera_image_proportion).text = "1:1"
            }
            activity.previewWidth -> {
                activity.previewSize = Size(activity.previewWidth, (activity.nineSixteenRatio * activity.previewWidth).toInt())
                activity.findViewById<TextView>(R.id.home_camera_image_proportion).text = "9:16"
            }
            (activity.nineSixteenRatio * activity.previewWidth).toInt() -> {
                activity.previewSize = Size(activity.previewWidth, activity.screenHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_proportion).text = "full"
            }
            else -> {
                activity.previewSize = Size(activity.previewWidth, (activity.threeFourRatio * activity.previewWidth).toInt())
                activity.findViewById<TextView>(R.id.home_camera_image_proportion).text = "3:4"
            }
        }
        // startCamera runs after previewSize is assigned so it uses the new size, and
        // applyLayoutMode follows it.
        activity.startCamera()
        activity.applyLayoutMode()
    }
}
