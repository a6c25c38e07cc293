/*
 * Checks the jigsaw mode of HomeCameraActivity: switching it on, choosing the 2x2 layout from the
 * palaces popup, filling the cells one shot at a time and saving the composite. pick2x2 is the
 * shared setup, and it asserts each step of entering the mode so that a later failure points at
 * the shooting rather than the setup. shoot waits on the cell that should receive the picture, so
 * callers must pass the cells in fill order. captureCount, read by reflection, tracks the filled
 * cells and must fall back to 0 after a full round or a return.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.graphics.drawable.BitmapDrawable
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.th.magnifier.quying.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CameraJigsawTest {

    /**
     * These are the cell ids of layout 2, in the order the test expects shots to fill them: top
     * left, top right, bottom left, bottom right.
     */
    private val grid2x2 = listOf(R.id.show_left_top_left, R.id.show_left_top_right, R.id.show_left_bottom_left, R.id.show_left_bottom_right)

    private fun HomeCameraActivity.icon(id: Int) =
        shadowOf(findViewById<TextView>(id).compoundDrawables[1] as BitmapDrawable).createdFromResId

    /**
     * Looks each cell up inside the preview container. The !! fails the test if there is no
     * container.
     */
    private fun HomeCameraActivity.cell(id: Int) = getPreviewContainer()!!.findViewById<ImageView>(id)

    /** Jigsaw on, then layout 2 (2x2) picked in the palaces popup. */
    private fun HomeCameraActivity.pick2x2() {
        // Turning jigsaw on starts at layoutMode 1, shows the palaces and return buttons, and
        // hides burst, label and location controls.
        tap(R.id.home_camera_image_jigsaw)
        assertTrue(isJigsawMode)
        assertEquals(1, layoutMode)
        assertEquals(R.mipmap.ic_collage, icon(R.id.home_camera_image_jigsaw))
        assertTrue(shown(R.id.home_camera_image_palaces) && shown(R.id.home_camera_jigsaw_return))
        assertFalse(shown(R.id.home_camera_image_continuous) || shown(R.id.ll_shuiyin) || shown(R.id.ll_weizhi))

        // Option 1 starts checked. Clicking option 2 closes the popup within 500 ms, sets
        // layoutMode 2, swaps the palaces icon and puts view2 first in the frame.
        tap(R.id.home_camera_image_palaces)
        val popup = shadowOf(application).latestPopupWindow
        assertTrue(popup.isShowing)
        assertTrue(popup.contentView.findViewById<CheckedTextView>(R.id.sort_option1).isChecked)
        assertFalse(popup.contentView.findViewById<CheckedTextView>(R.id.sort_option2).isChecked)
        popup.contentView.findViewById<CheckedTextView>(R.id.sort_option2).performClick()
        pump(500)
        assertFalse(popup.isShowing)
        assertEquals(2, layoutMode)
        assertEquals(R.mipmap.ic_palaces_2, icon(R.id.home_camera_image_palaces))
        assertEquals(R.id.view2, findViewById<FrameLayout>(R.id.home_camera_frame_show).getChildAt(0).id)
        // Each 2x2 cell is half the preview width; for example, a 360 px preview gives 180 px
        // cells.
        assertEquals(previewSize.width / 2, cell(R.id.show_left_top_left).layoutParams.width)
    }

    private fun HomeCameraActivity.shoot(cell: Int) {
        tap(R.id.home_camera_image_take_picture)
        // pumpUntil gives up after 20 s without failing, so the assertions that follow decide the
        // result.
        pumpUntil { cell(cell).drawable != null }
    }

    @Test
    fun twoByTwoRoundFillsCellsInOrderAndUploadsTheComposite() {
        val a = openCamera()
        a.pick2x2()
        // After shot i, cells 0..i hold a picture and the rest are empty. The shutter stays until
        // the fourth shot (i == 3), when upload replaces it.
        grid2x2.forEachIndexed { i, id ->
            a.shoot(id)
            grid2x2.forEachIndexed { j, other -> assertEquals(j <= i, a.cell(other).drawable != null) }
            assertEquals(i < 3, a.shown(R.id.home_camera_image_take_picture))
            assertEquals(i == 3, a.shown(R.id.home_camera_image_upload))
        }
        // A complete round of four shots resets the cell count to 0.
        assertEquals(0, a.field<Int>("captureCount"))

        val stage = a.findViewById<FrameLayout>(R.id.home_camera_stage)
        a.tap(R.id.home_camera_image_upload)
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        // The composite has the size of the stage frame, not of one camera picture. After saving,
        // jigsaw keeps the watermark, location and mark layer hidden.
        val saved = a.albumPictures().single()
        assertEquals(stage.width, saved.width)
        assertEquals(stage.height, saved.height)
        assertTrue(a.shown(R.id.home_camera_image_take_picture))
        assertFalse(a.shown(R.id.ll_shuiyin) || a.shown(R.id.ll_weizhi) || a.shown(R.id.home_camera_mark))
    }

    @Test
    fun returnClearsTheGridAndTheCellCount() {
        val a = openCamera()
        a.pick2x2()
        a.shoot(grid2x2[0])
        assertEquals(1, a.field<Int>("captureCount"))
        // Return after one shot discards it: the count goes back to 0, the cell is cleared and the
        // shutter comes back.
        a.tap(R.id.home_camera_image_return)
        assertEquals(0, a.field<Int>("captureCount"))
        assertNull(a.cell(grid2x2[0]).drawable)
        assertTrue(a.shown(R.id.home_camera_image_take_picture))
        assertFalse(a.shown(R.id.home_camera_complete_all) || a.shown(R.id.ll_shuiyin) || a.shown(R.id.home_camera_mark))

        // Leaving jigsaw resets layoutMode to 0 and restores the burst and label controls.
        a.tap(R.id.home_camera_jigsaw_return)
        assertEquals(0, a.layoutMode)
        assertFalse(a.isJigsawMode)
        assertTrue(a.shown(R.id.home_camera_image_continuous) && a.shown(R.id.ll_shuiyin))
        assertFalse(a.shown(R.id.home_camera_image_palaces))
    }
}
