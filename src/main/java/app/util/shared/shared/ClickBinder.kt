/*
 * Turns a Listener into a ClickUtils single-click listener on the view, calling ClickUtils without
 * a delay argument.
 */
package app.util.shared.shared

import android.view.View
import common.utils.lib.core.ClickUtils

object ClickBinder {
    interface Listener {
        fun onClick()
    }

    fun bind(view: View, listener: Listener) =
        ClickUtils.setOnSingleClickListener(view, object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() = listener.onClick()
        })
}
