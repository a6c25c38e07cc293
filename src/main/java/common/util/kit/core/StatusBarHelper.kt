/*
 * Forwards to app.util.shared.shared.StatusBarHelper.setup with the same activity and view.
 */
package common.util.kit.core

import android.app.Activity
import android.view.View

object StatusBarHelper {
    fun applyStatusBarPadding(activity: Activity, view: View) = app.util.shared.shared.StatusBarHelper.setup(activity, view)
}
