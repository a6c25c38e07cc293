/*
 * Shows the activity's photo URI in one of seven preview slots chosen by
 * getPreviewContainerView(), with the work passed as a block to AdBannerHelper.runWhenReady. Slot
 * 0 is looked up on the activity itself; slots 1 to 6 are looked up inside getPreviewContainer().
 */
package com.app.main.ui.camera

import android.view.View
import android.widget.LinearLayout
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import com.th.magnifier.quying.R
import common.ad.kit.core.AdBannerHelper

/** 按当前预览位置把照片显示到对应的预览容器里（经 AdBannerHelper.runWhenReady 调度） */
class PreviewPlacementTask(private val activity: HomeCameraActivity) : () -> Unit {
    override fun invoke() {
        AdBannerHelper.runWhenReady(activity) {
            // Any value outside 0..6 matches no branch, so nothing is shown.
            when (activity.getPreviewContainerView()) {
                // view0 is looked up with a plain View type, unlike the LinearLayout lookups in
                // the other branches.
                0 -> activity.showPreviewImage(activity.getPhotoUri(), activity.findViewById<View>(R.id.view0))
                // The !! throws a NullPointerException if getPreviewContainer() returns null for
                // slots 1 to 6. For example, a value of 3 puts the photo into view3 of that
                // container.
                1 -> activity.showPreviewImage(
                    activity.getPhotoUri(),
                    activity.getPreviewContainer()!!.findViewById<LinearLayout>(R.id.view1)
                )
                2 -> activity.showPreviewImage(
                    activity.getPhotoUri(),
                    activity.getPreviewContainer()!!.findViewById<LinearLayout>(R.id.view2)
                )
                3 -> activity.showPreviewImage(
                    activity.getPhotoUri(),
                    activity.getPreviewContainer()!!.findViewById<LinearLayout>(R.id.view3)
                )
                4 -> activity.showPreviewImage(
                    activity.getPhotoUri(),
                    activity.getPreviewContainer()!!.findViewById<LinearLayout>(R.id.view4)
                )
                5 -> activity.showPreviewImage(
                    activity.getPhotoUri(),
                    activity.getPreviewContainer()!!.findViewById<LinearLayout>(R.id.view5)
                )
                6 -> activity.showPreviewImage(
                    activity.getPhotoUri(),
                    activity.getPreviewContainer()!!.findViewById<LinearLayout>(R.id.view6)
                )
            }
        }
    }
}
