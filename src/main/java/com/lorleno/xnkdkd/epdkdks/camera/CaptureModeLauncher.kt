/*
 * Advances the activity's burst count one step each time it is invoked, but only inside the
 * callback handed to AdBannerHelper.showAdBanner with height 0, so the step happens when and if
 * that helper runs the callback. Each step reads burstCount and writes the next value first. It
 * then updates the shared continuous-capture icon, the tip row and its text, and the visibility of
 * three views on the activity. burstCount is shared with ContinuousToggleAction, which resets it
 * to 1 with the same icon and tip state the 10 branch sets, so both must agree on what each value
 * looks like.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.th.magnifier.quying.R
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import common.ad.kit.core.AdBannerHelper

internal class CaptureModeLauncher(private val activity: HomeCameraActivity) : () -> Unit {
    override fun invoke() {
        // No camera permission check happens here, unlike the other actions in this package, so
        // the burst count can change even when the camera cannot be used.
        AdBannerHelper.showAdBanner(
            activity,
            AdBannerHelper.adContainer(),
            height = 0,
        ) {
            // Cycles the burst mode: 1 -> 5 -> 10 -> 1
            when (activity.burstCount) {
                // Goes from 5 to 10. burstCount is set before showHomeCameraViews, so that call sees
                // the new value. The tip shows, and ll_shuiyin, ll_weizhi and home_camera_mark are
                // hidden.
                5 -> {
                    activity.burstCount = 10
                    activity.showHomeCameraViews()

                    val drawableTop = activity.resources.getDrawable(2131492915,
                        null).apply {
                        // setCompoundDrawables draws with whatever bounds the drawable already
                        // has, so without setBounds the icon would have empty bounds and not show;
                        // the same step appears in every branch.
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }
                    activity.findViewById<TextView>(R.id.home_camera_image_continuous)
                        .setCompoundDrawables(null, drawableTop, null, null)

                    activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility =
                        View.VISIBLE
                    activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text =
                        "10张连拍模式"
                    activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
                }

                // Goes from 10 back to 1. showHomeCameraViews is not called here. The tip is hidden
                // and its text cleared, and the three views hidden by burst modes are shown again.
                10 -> {
                    // burstCount is written first here too, so the next invocation lands in the 1
                    // branch even though no other activity method is told about the change.
                    activity.burstCount = 1

                    val drawableTop = activity.resources.getDrawable(2131492914,
                        null).apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }
                    activity.findViewById<TextView>(R.id.home_camera_image_continuous)
                        .setCompoundDrawables(null, drawableTop, null, null)

                    activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility =
                        View.GONE
                    activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = ""
                    activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                    activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility =
                        View.VISIBLE
                }

                // Goes from 1 to 5, mirroring the 5 branch with its own drawable and tip text;
                // showHomeCameraViews again runs after the new count is set. Any value other than
                // 1, 5 or 10 reaches the empty else and leaves burstCount and every view as they
                // were.
                1 -> {
                    activity.burstCount = 5
                    activity.showHomeCameraViews()

                    val drawableTop = activity.resources.getDrawable(2131492916,
                        null).apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }
                    activity.findViewById<TextView>(R.id.home_camera_image_continuous)
                        .setCompoundDrawables(null, drawableTop, null, null)

                    activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility =
                        View.VISIBLE
                    activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text =
                        "5张连拍模式"

                    activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE

                    activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
                }
                else -> {}
            }
        }
    }
}
