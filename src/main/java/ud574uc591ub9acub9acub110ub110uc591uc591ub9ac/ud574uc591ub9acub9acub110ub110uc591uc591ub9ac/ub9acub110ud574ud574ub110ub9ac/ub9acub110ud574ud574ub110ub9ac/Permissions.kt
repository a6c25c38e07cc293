package ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The camera permissions. */
fun 널리양해리리양(): Array<String> = arrayOf(Manifest.permission.CAMERA)

/** The storage permissions. */
fun 양널해리리(): Array<String> =
    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Runs onGranted once every permission is granted: at once when they already are, else after the
 * user grants them (BaseActivity2 hands the answer to onPermissionsResult).
 */
fun Activity.해널리리해리리리리(permissions: Array<String>, requestCode: Int, flag: Int = 0, onGranted: () -> Unit) {
    if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        onGranted()
    } else {
        ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.pending[requestCode] = onGranted
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
}
