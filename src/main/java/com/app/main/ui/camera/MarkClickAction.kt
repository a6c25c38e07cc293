/*
 * Refreshes the activity's display when invoked as a no-argument function, routing the refresh
 * through an interstitial callback only when a mark is currently applied and shown.
 */
package com.app.main.ui.camera

import android.view.View
import android.widget.FrameLayout
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import com.th.magnifier.quying.R
import common.ad.kit.core.AdBannerHelper

/**
 * 水印按钮点击：已选择模式且 home_camera_mark 可见时交给 AdBannerHelper 处理，
 * 回调中刷新；否则弹出对话框。
 */
class MarkClickAction(private val activity: HomeCameraActivity) : () -> Unit {
    override fun invoke() {
        // Both conditions are required: no selected label, or a selected label with a non-visible
        // mark container, refreshes immediately.
        if (activity.selectedLabel != null && activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility == View.VISIBLE) {
            AdBannerHelper.showInterstitial(
                activity,
                AdBannerHelper.adUnitId(),
                3,
                0
            ) {
                activity.refreshDisplay()
            }
        } else {
            activity.refreshDisplay()
        }
    }
}
