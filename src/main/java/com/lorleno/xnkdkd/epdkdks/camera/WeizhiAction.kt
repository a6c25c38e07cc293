/*
 * The location button's action asks for fine and coarse location through 해널리리해리리리리.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리

/** Location button: locates the device once the location permission is there. */
internal class WeizhiAction(private val activity: HomeCameraActivity) : () -> Unit {
    override fun invoke() {
        // The request is made with 3, and fetchCityLocation is placed inside the block handed to
        // the permission call.
        activity.해널리리해리리리리(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 3) {
            activity.fetchCityLocation()
        }
    }
}
