/*
 * Drives HomeCameraActivity under Robolectric through its shutter, burst and cancel paths, and
 * checks what reaches the picture folder and the screen. Each test opens a fresh activity with
 * openCamera, then taps views and pumps the main looper with short real sleeps so the camera
 * worker can finish. shots() counts saved files, so a before/after difference measures how many
 * pictures a run wrote. The assertions follow the order of a real session: pick a mode, shoot,
 * wait for the toast or result, then check the controls have swapped back.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.th.magnifier.quying.R
import common.util.kit.core.Checks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraCaptureTest {

    /**
     * Counts the files in the folder named after the app, under the external dir from Checks. A
     * missing folder makes listFiles return null and so gives 0, which keeps the before/after
     * difference valid even before the first shot.
     */
    private fun HomeCameraActivity.shots() =
        File(Checks.getExternalDir(), getString(R.string.app_name)).listFiles()?.size ?: 0

    private fun HomeCameraActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the resource id that the burst button's top compound drawable was built from, so the
     * icon is compared by id rather than by pixels. The cast fails the test if that drawable is
     * not a BitmapDrawable.
     */
    private fun HomeCameraActivity.burstIcon() =
        shadowOf(findViewById<TextView>(R.id.home_camera_image_continuous).compoundDrawables[1] as BitmapDrawable).createdFromResId

    @Test
    fun burstModeCyclesAndFiveShotsAreSavedOnce() {
        // The first tap on the burst button moves from single shot to 5 shots. The watermark and
        // location controls are hidden while burst mode is on.
        val a = openCamera()
        a.tap(R.id.home_camera_image_continuous)
        assertEquals(5, a.burstCount)
        assertEquals("5张连拍模式", a.text(R.id.home_camera_tip_continuous_model))
        assertEquals(R.mipmap.ic_burst_5, a.burstIcon())
        assertTrue(a.shown(R.id.home_camera_tip_continuous))
        assertFalse(a.shown(R.id.ll_shuiyin) || a.shown(R.id.ll_weizhi))

        val before = a.shots()
        a.tap(R.id.home_camera_image_take_picture)
        assertTrue(a.shown(R.id.home_camera_image_cancel))
        assertFalse(a.shown(R.id.home_camera_image_take_picture))
        assertTrue(a.shown(R.id.home_camera_chronometer))
        // After tap's 1100 ms pump, the timer text is expected to read 4, so the countdown is
        // already running when the shutter is swapped for cancel.
        assertEquals("4", a.text(R.id.home_camera_chronometer))
        // Waits for the first toast, then 3 s more, so a late duplicate toast or an extra file
        // would show up in the counts below.
        pumpUntil { ShadowToast.shownToastCount() > 0 }
        pump(3000)
        // Exactly five new files means each burst shot is saved once. A single toast means the run
        // reports once rather than once per shot.
        assertEquals(before + 5, a.shots())
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        assertTrue(a.shown(R.id.home_camera_image_take_picture))
        assertFalse(a.shown(R.id.home_camera_image_cancel))

        // A second tap moves from 5 to 10 shots. The tip's close button then drops back to single
        // shot, with burstCount 1, and restores the watermark and location controls.
        a.tap(R.id.home_camera_image_continuous)
        assertEquals("10张连拍模式", a.text(R.id.home_camera_tip_continuous_model))
        assertEquals(R.mipmap.ic_burst_10, a.burstIcon())
        a.tap(R.id.home_camera_tip_close)
        assertEquals(1, a.burstCount)
        assertEquals(R.mipmap.ic_burst_1, a.burstIcon())
        assertTrue(a.shown(R.id.ll_shuiyin) && a.shown(R.id.ll_weizhi))
    }

    /**
     * Native graphics mode makes the saved bitmap hold real pixels, which the grey check below
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp") // a phone's shape, so the watermark lies on the stage
    fun singleShotShowsItsResultWhichUploadSavesWithTheWatermark() {
        // Picks the label at adapter position 2, so a watermark sits over the preview before
        // shooting.
        val a = openCamera()
        a.tap(R.id.ll_shuiyin)
        a.labelPickerDialog!!.findViewById<RecyclerView>(R.id.recycler_view)!!
            .findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Takes one single shot and waits until the result image is set and the completion bar is
        // visible. It then expects captureState 1, with return, upload and the watermark shown,
        // and the preview, cancel and label controls hidden.
        fun shoot() {
            a.tap(R.id.home_camera_image_take_picture)
            pumpUntil { a.findViewById<ImageView>(R.id.home_camera_image_show).drawable != null && a.shown(R.id.home_camera_complete_all) }
            assertEquals(1, a.field<Int>("captureState"))
            assertTrue(a.shown(R.id.home_camera_image_return) && a.shown(R.id.home_camera_image_upload) && a.shown(R.id.home_camera_mark))
            assertFalse(a.shown(R.id.home_camera_previewView) || a.shown(R.id.home_camera_image_cancel) || a.shown(R.id.ll_shuiyin) || a.shown(R.id.ll_weizhi))
        }
        shoot()
        val shot = a.getPhotoUri()
        a.tap(R.id.home_camera_image_take_picture) // while the result shows: back to the live camera
        // Pumps 6 s to show that going back to the camera neither starts a new timer nor replaces
        // the stored photo uri.
        pump(6000)
        assertTrue(a.shown(R.id.home_camera_previewView))
        assertFalse(a.shown(R.id.home_camera_complete_all) || a.shown(R.id.home_camera_chronometer))
        assertEquals(shot, a.getPhotoUri())

        shoot()
        val mark = a.findViewById<FrameLayout>(R.id.home_camera_mark).getChildAt(0)
        // Upload saves the composed picture: the toast appears, and the live preview and label
        // control come back.
        a.tap(R.id.home_camera_image_upload)
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        assertTrue(a.shown(R.id.home_camera_previewView) && a.shown(R.id.ll_shuiyin))
        // single() also asserts that the media store holds exactly one picture after the upload.
        val saved = a.albumPictures().single()
        // Samples the red channel and counts 120..150 as grey. The top-centre pixel at y=10 should
        // be grey, and the pixel 2 px inside the watermark's top-left corner should not be, which
        // shows the watermark was drawn into the saved bitmap at its on-screen position.
        fun grey(x: Int, y: Int) = Color.red(saved.getPixel(x, y)).let { it in 120..150 }
        assertTrue(grey(saved.width / 2, 10)) // the picture
        assertFalse(grey(mark.left + 2, mark.top + 2)) // the watermark drawn on it

        // While a result is showing, back finishes the activity instead of returning to the
        // preview.
        shoot()
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun cancelDuringTimerOrShotsStopsTheRun() {
        val a = openCamera()
        // Cancel is tapped while the timer is still running. The following 8 s of pumping gives
        // any pending shot time to appear, and none may.
        val before = a.shots()
        a.tap(R.id.home_camera_image_take_picture)
        a.tap(R.id.home_camera_image_cancel)
        pump(8000)
        assertEquals(before, a.shots())
        assertTrue(a.shown(R.id.home_camera_image_take_picture))
        assertFalse(a.shown(R.id.home_camera_chronometer))

        // Two taps select the 10-shot burst. The run is cancelled as soon as the first file
        // exists, so 1 to 9 files may have been written, and the count must not grow afterwards.
        a.tap(R.id.home_camera_image_continuous)
        a.tap(R.id.home_camera_image_continuous)
        assertEquals(10, a.burstCount)
        a.tap(R.id.home_camera_image_take_picture)
        pumpUntil { a.shots() > before }
        a.tap(R.id.home_camera_image_cancel)
        val taken = a.shots()
        pump(8000)
        assertTrue(taken - before in 1..9)
        assertEquals(taken, a.shots())
    }

    @Test
    fun backDuringShootingCancelsAndFinishes() {
        // Back during the timer must finish the activity and leave no new file, even after 8 s.
        val a = openCamera()
        val before = a.shots()
        a.tap(R.id.home_camera_image_take_picture)
        a.onBackPressed()
        assertTrue(a.isFinishing)
        pump(8000)
        assertEquals(before, a.shots())
    }
}
