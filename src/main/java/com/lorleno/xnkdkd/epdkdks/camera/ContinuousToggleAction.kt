/*
 * Flips the activity's isJigsawMode and rebuilds the capture controls to match, but only with
 * camera permission; without it, it calls applyCameraState(0, true) and returns before touching
 * any state. Each permitted call first puts burst capture back to its single-shot state, the same
 * state CaptureModeLauncher's 10 to 1 step sets. It then sets layoutMode to 1 or 0 from the new
 * jigsaw flag and ends with applyLayoutMode, so that call comes after both the flag and layoutMode
 * hold their new values.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.th.magnifier.quying.R
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import lib.permissions.check.PermissionChecker

/**
 * Leaves burst capture for single shots and toggles jigsaw mode, laying out its controls.
 */
internal class ContinuousToggleAction(
    private val activity: HomeCameraActivity,
) : () -> Unit {
    override fun invoke() {
        val hasCamera = PermissionChecker(activity).hasPermission(Manifest.permission.CAMERA)
        if (!hasCamera) {
            activity.applyCameraState(0, true)
            return
        }
        // The flip comes before everything else, so the branch below lays out the new mode: a call
        // while jigsaw is off turns it on and takes the first branch.
        activity.isJigsawMode = !activity.isJigsawMode

        // Resets burstCount to 1, matching the plain continuous icon, hidden tip and empty tip
        // text set below.
        activity.burstCount = 1

        // Same drawable id as CaptureModeLauncher's 10 to 1 step, so the continuous icon matches
        // burstCount 1 whichever way the toggle goes.
        val drawableTop = activity.resources.getDrawable(2131492914, null).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        activity.findViewById<TextView>(R.id.home_camera_image_continuous).setCompoundDrawables(null, drawableTop, null, null)

        activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.GONE
        activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = ""

        // The two branches mirror each other. Jigsaw on hides the continuous button,
        // ll_shuiyin, ll_weizhi and home_camera_mark, and shows palaces and the jigsaw return.
        // Jigsaw off reverses each of these.
        if (activity.isJigsawMode) {
            // layoutMode 1 goes with jigsaw on and 0 with jigsaw off; applyLayoutMode at the end
            // runs after one of these is set.
            activity.layoutMode = 1
            val collageImageIcon =
                activity.resources.getDrawable(2131492917, null).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
            activity.findViewById<TextView>(R.id.home_camera_image_jigsaw).setCompoundDrawables(null, collageImageIcon, null, null)
            activity.findViewById<TextView>(R.id.home_camera_image_continuous).visibility = View.GONE

            val palacesIcon = activity.resources.getDrawable(2131492923, null).apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
            activity.findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null, palacesIcon, null, null)
            activity.findViewById<TextView>(R.id.home_camera_image_palaces).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.home_camera_jigsaw_return).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
            activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
        } else {
            activity.layoutMode = 0
            val collageImageIcon =
                activity.resources.getDrawable(2131492923, null).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
            // The off branch gives the jigsaw button the same drawable id the on branch gives the
            // palaces button, so the two ids swap roles between the modes.
            activity.findViewById<TextView>(R.id.home_camera_image_jigsaw).setCompoundDrawables(null, collageImageIcon, null, null)
            activity.findViewById<TextView>(R.id.home_camera_image_continuous).visibility = View.VISIBLE

            activity.findViewById<TextView>(R.id.home_camera_image_palaces).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.home_camera_jigsaw_return).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
            activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
        }

        // Called last so it runs after isJigsawMode, layoutMode and every visibility change above
        // are in place.
        activity.applyLayoutMode()
    }
}
