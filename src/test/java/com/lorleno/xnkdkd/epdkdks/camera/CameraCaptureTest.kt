package com.lorleno.xnkdkd.epdkdks.camera

import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import com.th.magnifier.quying.R
import common.util.kit.core.Checks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraCaptureTest {

    private fun HomeCameraActivity.shots() =
        File(Checks.getExternalDir(), getString(R.string.app_name)).listFiles()?.size ?: 0

    private fun HomeCameraActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun HomeCameraActivity.burstIcon() =
        shadowOf(findViewById<TextView>(R.id.home_camera_image_continuous).compoundDrawables[1] as BitmapDrawable).createdFromResId

    @Test
    fun burstModeCyclesAndFiveShotsAreSavedOnce() {
        val a = openCamera()
        a.tap(R.id.home_camera_image_continuous)
        assertEquals(5, a.lensFacing)
        assertEquals("5张连拍模式", a.text(R.id.home_camera_tip_continuous_model))
        assertEquals(R.mipmap.ic_burst_5, a.burstIcon())
        assertTrue(a.shown(R.id.home_camera_tip_continuous))
        assertFalse(a.shown(R.id.ll_shuiyin) || a.shown(R.id.ll_weizhi))

        val before = a.shots()
        a.tap(R.id.home_camera_image_take_picture)
        assertTrue(a.shown(R.id.home_camera_image_cancel))
        assertFalse(a.shown(R.id.home_camera_image_take_picture))
        assertTrue(a.shown(R.id.home_camera_chronometer))
        assertEquals("4", a.text(R.id.home_camera_chronometer))
        pumpUntil { ShadowToast.shownToastCount() > 0 }
        pump(3000)
        assertEquals(before + 5, a.shots())
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        assertTrue(a.shown(R.id.home_camera_image_take_picture))
        assertFalse(a.shown(R.id.home_camera_image_cancel))

        a.tap(R.id.home_camera_image_continuous)
        assertEquals("10张连拍模式", a.text(R.id.home_camera_tip_continuous_model))
        assertEquals(R.mipmap.ic_burst_10, a.burstIcon())
        a.tap(R.id.home_camera_tip_close)
        assertEquals(1, a.lensFacing)
        assertEquals(R.mipmap.ic_burst_1, a.burstIcon())
        assertTrue(a.shown(R.id.ll_shuiyin) && a.shown(R.id.ll_weizhi))
    }

    @Test
    fun cancelDuringTimerOrShotsStopsTheRun() {
        val a = openCamera()
        val before = a.shots()
        a.tap(R.id.home_camera_image_take_picture)
        a.tap(R.id.home_camera_image_cancel)
        pump(8000)
        assertEquals(before, a.shots())
        assertTrue(a.shown(R.id.home_camera_image_take_picture))
        assertFalse(a.shown(R.id.home_camera_chronometer))

        a.tap(R.id.home_camera_image_continuous)
        a.tap(R.id.home_camera_image_continuous)
        assertEquals(10, a.lensFacing)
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
        val a = openCamera()
        val before = a.shots()
        a.tap(R.id.home_camera_image_take_picture)
        a.onBackPressed()
        assertTrue(a.isFinishing)
        pump(8000)
        assertEquals(before, a.shots())
    }
}
