/*
 * Applies label picker results to the activity: a selection stores the mode, adds its mark view
 * and dismisses the dialog inside an AdBannerHelper.runWhenReady block, while a reset clears both
 * the mode and the mark views.
 */
package com.app.main.ui.camera

import android.widget.FrameLayout
import com.app.main.ui.camera.dialog.LabelPickerDialog
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import com.pleod.vbnjee.lsdkdk.CameraLifecycle
import com.th.magnifier.quying.R
import common.ad.kit.core.AdBannerHelper

/**
 * 标签选择回调（选择 / 重置）。
 */
class LabelSelectionListener(private val activity: HomeCameraActivity) : LabelPickerDialog.OnLabelSelectedListener {
    override fun onItemSelected(mode: CameraLifecycle) {
        AdBannerHelper.runWhenReady(activity) {
            activity.selectedLabel = mode
            activity.addMarkView()
            activity.labelPickerDialog?.dismiss()
        }
    }

    override fun onReset() {
        // With selectedLabel null, MarkClickAction goes straight to refreshDisplay without the
        // interstitial.
        activity.selectedLabel = null
        activity.findViewById<FrameLayout>(R.id.home_camera_mark).removeAllViews()
    }
}
