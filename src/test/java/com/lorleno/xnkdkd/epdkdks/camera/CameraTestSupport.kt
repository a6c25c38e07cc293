package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import android.app.Application
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Opens the camera screen as a user would, with the camera permission granted unless [grant] is false. */
internal fun cameraController(grant: Boolean = true): ActivityController<HomeCameraActivity> {
    if (grant) shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
    return Robolectric.buildActivity(HomeCameraActivity::class.java).setup().also { pump(1000) }
}

internal fun openCamera(grant: Boolean = true): HomeCameraActivity = cameraController(grant).get()

/** Lets [ms] of main-thread time pass, giving the camera's worker thread real time too. */
internal fun pump(ms: Long) = repeat((ms / 100).toInt()) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(15)
}

/** Pumps until [done] holds (at most [maxMs]). */
internal fun pumpUntil(maxMs: Long = 20000, done: () -> Boolean) {
    var left = maxMs
    while (!done() && left > 0) { pump(100); left -= 100 }
}

internal fun HomeCameraActivity.tap(id: Int) {
    findViewById<View>(id).performClick()
    pump(1100)
}

internal fun HomeCameraActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

@Suppress("UNCHECKED_CAST")
internal fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/** The pictures in the host's media store, oldest first. */
internal fun HomeCameraActivity.albumPictures() = contentResolver.query(
    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), null, null, null
)!!.use { c -> List(c.count) { c.moveToPosition(it); BitmapFactory.decodeFile(c.getString(0)) } }
