/*
 * Binds a view to a listener through ClickUtils' single-click listener.
 */
package app.location.amap.client

import android.view.View
import common.utils.lib.core.ClickUtils

object uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574 {
    interface ub9acub110ud574ud574ub110ub9ac {
        fun 리널해해널리()
    }

    /**
     * Called without a delay argument. Each single click calls 리널해해널리 on the given listener.
     */
    fun 리널해해널리(view: View, listener: ub9acub110ud574ud574ub110ub9ac) =
        ClickUtils.setOnSingleClickListener(view, object : ClickUtils.OnSingleClickListener {
            override fun onSingleClick() = listener.리널해해널리()
        })
}
