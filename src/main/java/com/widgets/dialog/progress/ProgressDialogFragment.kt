/*
 * A progress DialogFragment on dialog_progress, shown under the tag "progress". updateProgress
 * writes into its bar and text.
 */
package com.widgets.dialog.progress

import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.th.magnifier.quying.R

/** A progress dialog (PhotoPreview's PDF progress, ImageTranslate's loading dialog). */
class ProgressDialogFragment() : DialogFragment(R.layout.dialog_progress) {

    constructor(activity: FragmentActivity) : this()

    /** ImageTranslateActivity's LoadingDialog(activity, 1). */
    constructor(activity: FragmentActivity, type: Int) : this()

    fun show(fm: FragmentManager) = show(fm, "progress")

    /**
     * Before the view exists, view is null and nothing changes. updateProgress(3, 10) sets the
     * bar's max to 10 and its value to 3, and shows "3/10".
     */
    fun updateProgress(progress: Int, total: Int) {
        view?.findViewById<ProgressBar>(R.id.pb_progress)?.apply {
            max = total
            this.progress = progress
        }
        view?.findViewById<TextView>(R.id.tv_progress)?.text = "$progress/$total"
    }
}
