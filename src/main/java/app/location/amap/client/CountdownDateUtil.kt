/*
 * Wraps ClickUtils' single-click listener so callers pass a small Callback or OnClickCallback
 * instead of a ClickUtils object. The two interfaces have the same shape but are separate types.
 */
package app.location.amap.client

import android.view.View
import common.utils.lib.core.ClickUtils

object CountdownDateUtil {
    interface Callback {
        fun onClick()
    }

    interface OnClickCallback {
        fun onClick()
    }

    /**
     * Example: click(view, cb) is clickDelayed(view, 500, cb).
     */
    fun click(view: View, callback: Callback) = clickDelayed(view, 500, callback)

    fun clickDelayed(view: View, delay: Long, callback: Callback) =
        ClickUtils.setOnSingleClickListener(view, object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() = callback.onClick()
        }, delay)

    /**
     * Calls ClickUtils without a delay argument, unlike click and clickDelayed.
     */
    fun setClickListener(view: View, callback: OnClickCallback) =
        ClickUtils.setOnSingleClickListener(view, object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() = callback.onClick()
        })
}
