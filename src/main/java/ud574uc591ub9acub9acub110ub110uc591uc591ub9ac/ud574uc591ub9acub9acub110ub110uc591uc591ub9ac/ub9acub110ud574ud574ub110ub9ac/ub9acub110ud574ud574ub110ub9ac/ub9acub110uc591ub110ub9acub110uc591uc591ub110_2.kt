/*
 * Gathers permission lists, permission requests and ad calls behind one object. A request whose
 * permissions are not all granted parks its callback in pending under the request code.
 * onPermissionsResult later removes that callback and runs it only if every result is a grant, so
 * each callback runs at most once.
 */
package ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac

import android.app.Activity
import android.content.pm.PackageManager
import android.view.ViewGroup
import common.ad.kit.core.AdBannerHelper

/**
 * Permission and ad facade, called in the form the callers use (with Kotlin's default-argument mask).
 */
object ub9acub110uc591ub110ub9acub110uc591uc591ub110_2 {

    /**
     * Holds one entry per request code; a second request with the same code replaces the waiting
     * callback.
     */
    internal val pending = HashMap<Int, () -> Unit>()

    fun 널리양해리리양(): Array<String> =
        ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.널리양해리리양()

    fun 양널해리리(): Array<String> =
        ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.양널해리리()

    fun 해널리리해리리리리(activity: Activity, permissions: Array<String>, requestCode: Int, flag: Int, onGranted: () -> Unit, mask: Int, marker: Any?) =
        activity.해널리리해리리리리(permissions, requestCode, flag, onGranted)

    /** The ad, then the block (the ad stand-in runs it at once). */
    fun 양해리널해해해해해해(activity: Activity, then: () -> Unit) = AdBannerHelper.showAdThen(activity, then)

    /** A banner in the container. */
    fun 양리널리양널해(activity: Activity, container: ViewGroup, type: Int, mask: Int, marker: Any?) =
        AdBannerHelper.loadBanner(activity, container, type)

    fun onPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        val onGranted = pending.remove(requestCode) ?: return
        // An empty result array, which a cancelled request can produce, counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) onGranted()
    }
}
