/*
 * Supplies defaults for BaseDialogFragment: full width, no title with metrics loaded, no
 * animation, not cancelable; layoutId stays 0, so subclasses must override it or onCreateView
 * throws.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.os.Bundle
import android.view.View

open class BaseTranslateDialog : BaseDialogFragment() {
    override val layoutId: Int
        get() = 0

    override val widthRatio: Float
        get() = 1.0f

    override fun initView(view: View, saveInstanceState: Bundle?) {

    }

    override fun shouldLoadMetrics(): Boolean {
        return false
    }

    override fun getEnterAnimation(): Int {
        return 0
    }


    override fun isCancelable(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
