/*
 * Checks the preview setup of HomeCameraActivity: aspect-ratio cycling, front/back switching, the
 * camera-permission path, and unbinding across pause. boundPreview reads the private preview and
 * cameraSelector fields by reflection and asserts that the Preview's camera is the same object as
 * the selector, so each call both fetches and verifies the current binding. A rebind shows up as a
 * new Preview instance, and the replaced one must report a null camera.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import android.content.pm.PackageManager
import android.util.Size
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import com.th.magnifier.quying.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraPreviewTest {

    private fun HomeCameraActivity.label() = findViewById<TextView>(R.id.home_camera_image_proportion).text.toString()
    private fun HomeCameraActivity.previewParams() = findViewById<PreviewView>(R.id.home_camera_previewView).layoutParams
    private fun HomeCameraActivity.boundPreview() = field<Preview>("preview").also { assertSame(field<CameraSelector>("cameraSelector"), it.camera) }

    @Test
    fun ratioCyclesThroughFourAspects() {
        val a = openCamera()
        // Each entry pairs a label with the expected preview height: 9:16 first, then the full
        // screen height, then 3:4, then 1:1, and back to 9:16. For example, with w 1080 the 1:1
        // step expects Size(1080, 1080).
        val w = a.previewWidth
        val expected = listOf(
            "9:16" to (a.nineSixteenRatio * w).toInt(), "full" to a.screenHeight,
            "3:4" to (a.threeFourRatio * w).toInt(), "1:1" to w, "9:16" to (a.nineSixteenRatio * w).toInt(),
        )
        expected.forEachIndexed { i, (label, height) ->
            if (i > 0) {
                val before = a.boundPreview()
                a.tap(R.id.home_camera_image_proportion)
                // Each ratio change binds a new Preview and unbinds the old one, whose camera
                // becomes null.
                assertNotSame(before, a.boundPreview())
                assertNull(before.camera)
            }
            assertEquals(label, a.label())
            assertEquals(Size(w, height), a.previewSize)
            assertEquals(w, a.previewParams().width)
            assertEquals(height, a.previewParams().height)
        }
        assertTrue(a.shown(R.id.home_camera_image_take_picture))
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun switchTogglesFrontAndBack() {
        val a = openCamera()
        // The front camera is the default, and each switch tap alternates the selector and
        // rebinds.
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, a.boundPreview().camera)
        a.tap(R.id.home_camera_image_switch)
        assertSame(CameraSelector.DEFAULT_BACK_CAMERA, a.boundPreview().camera)
        a.tap(R.id.home_camera_image_switch)
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, a.boundPreview().camera)
    }

    @Test
    fun withoutCameraPermissionButtonsAskForItAndBindOnceGranted() {
        // Without the permission, switch and shutter change nothing. The Preview stays the same,
        // the selector stays front, and no cancel button appears, so no capture has started.
        val a = openCamera(grant = false)
        val preview = a.field<Preview>("preview")
        a.tap(R.id.home_camera_image_switch)
        a.tap(R.id.home_camera_image_take_picture)
        assertSame(preview, a.field<Preview>("preview"))
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, a.field<CameraSelector>("cameraSelector"))
        assertTrue(a.shown(R.id.home_camera_image_take_picture))
        assertFalse(a.shown(R.id.home_camera_image_cancel))

        val b = openCamera(grant = false)
        val before = b.field<Preview>("preview")
        // The ratio label still cycles without the permission, but the preview is not rebound; the
        // activity requests CAMERA instead.
        b.tap(R.id.home_camera_image_proportion)
        assertEquals("9:16", b.label())
        assertSame(before, b.field<Preview>("preview"))
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(b).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(b.application).grantPermissions(Manifest.permission.CAMERA)
        // The permission result is delivered by hand with request code 2. After the grant, a fresh
        // Preview must be bound within 500 ms.
        b.onRequestPermissionsResult(2, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        pump(500)
        assertNotSame(before, b.boundPreview())
    }

    @Test
    fun pauseUnbindsAndResumeRebinds() {
        // Uses the controller rather than openCamera so the lifecycle can be driven: pause unbinds
        // the preview, and resume binds a new one.
        val controller = cameraController()
        val a = controller.get()
        val preview = a.boundPreview()
        controller.pause()
        assertNull(preview.camera)
        controller.resume()
        pump(500)
        assertNotSame(preview, a.boundPreview())
    }
}
