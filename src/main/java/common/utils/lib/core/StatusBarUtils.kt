/*
 * Forwards fitTitleBar to StatusBarHelper.setup with the same activity and view.
 */
package common.utils.lib.core

import android.app.Activity
import android.view.View
import app.util.shared.shared.StatusBarHelper

object StatusBarUtils {
    fun fitTitleBar(activity: Activity, view: View) = StatusBarHelper.setup(activity, view)
}
