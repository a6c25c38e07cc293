/*
 * Without camera permission, calls applyCameraState(0, true) on the activity; with it, asks the
 * activity to switch cameras.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import lib.permissions.check.PermissionChecker

internal class CameraPermissionAction(
    private val activity: HomeCameraActivity,
) : () -> Unit {
    override fun invoke() {
        val hasCamera = PermissionChecker(activity).hasPermission(Manifest.permission.CAMERA)
        if (!hasCamera) {
            activity.applyCameraState(0, true)
        } else {
            activity.switchCamera()
        }
    }
}
