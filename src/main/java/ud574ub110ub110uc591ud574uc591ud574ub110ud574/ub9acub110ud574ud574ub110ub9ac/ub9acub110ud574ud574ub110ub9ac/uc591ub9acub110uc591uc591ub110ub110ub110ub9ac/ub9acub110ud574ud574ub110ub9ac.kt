/*
 * Opens an activity of the given class and turns each name/value pair into an intent extra through
 * bundleOf.
 */
package ud574ub110ub110uc591ud574uc591ud574ub110ud574.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.uc591ub9acub110uc591uc591ub110ub110ub110ub9ac

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf

object ub9acub110ud574ud574ub110ub9ac {
    /** Starts that screen with the pairs as extras. */
    fun 해널리리해리리리리(activity: Activity, target: Class<out Activity>, extras: Array<Pair<String, Any?>>) {
        // bundleOf throws IllegalArgumentException for a value type that a Bundle cannot hold.
        activity.startActivity(Intent(activity, target).putExtras(bundleOf(*extras)))
    }
}
