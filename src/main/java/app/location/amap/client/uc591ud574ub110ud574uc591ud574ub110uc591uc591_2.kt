/*
 * Holds one function that passes the activity and view on to StatusBarHelper.setup.
 */
package app.location.amap.client

import android.app.Activity
import android.view.View
import app.util.shared.shared.StatusBarHelper

object uc591ud574ub110ud574uc591ud574ub110uc591uc591_2 {
    fun 해양널양널양해양(activity: Activity, view: View) = StatusBarHelper.setup(activity, view)
}
