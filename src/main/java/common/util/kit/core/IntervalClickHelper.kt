/*
 * Adapts OnIntervalClickListener to ClickUtils' single-click binding, so taps within its default
 * 500 ms of an accepted tap are dropped.
 */
package common.util.kit.core

import android.view.View
import common.utils.lib.core.ClickUtils

object IntervalClickHelper {
    interface OnIntervalClickListener {
        fun onIntervalClick()
    }

    fun bindIntervalClick(view: View, listener: OnIntervalClickListener) =
        ClickUtils.setOnSingleClickListener(view, object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() = listener.onIntervalClick()
        })
}
