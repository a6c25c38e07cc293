/*
 * Robolectric tests of several small UI pieces, all hosted in one BlankFragment activity: a page
 * layout, the format picker and delete dialogs, the message dialog fragment and the line positions
 * of the grid overlay. The tests drive each dialog by clicking its views and check isShowing, the
 * latest toast and the listener calls.
 */
package app

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.imageconvert.format.dialog.FormatPickerDialog
import app.ui.core.common.home.dialog.DeleteDialog
import com.lorleno.xnkdkd.epdkdks.BlankFragment
import com.lorleno.xnkdkd.epdkdks.MessageDialogFragment
import com.lorleno.xnkdkd.epdkdks.photoselect.GridOverlayView
import com.th.magnifier.quying.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MiscComponentsTest {

    /**
     * Built lazily, once per test instance, through create, start and resume.
     */
    private val host: BlankFragment by lazy { Robolectric.buildActivity(BlankFragment::class.java).setup().get() }

    @Test
    fun payPageOpens() {
        assertNotNull(host.findViewById<View>(R.id.rl_top))
    }

    @Test
    fun formatPickerHandsOnTheOneCheckedFormat() {
        val picked = mutableListOf<String>()
        val dialog = FormatPickerDialog(host, "png")
        dialog.setOnClickListen(object : FormatPickerDialog.CameraRepository {
            override fun onFormatPicked(format: String) {
                picked.add(format)
            }
        })
        dialog.show()
        // The format passed in, png here, is hidden so that it cannot be picked again.
        assertEquals(View.GONE, dialog.findViewById<RadioButton>(R.id.rb_png).visibility)
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        // Confirming with nothing checked shows a toast and keeps the dialog open.
        assertEquals("请选择转换格式", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<RadioButton>(R.id.rb_jpg).performClick()
        dialog.findViewById<RadioButton>(R.id.rb_gif).performClick()
        // The two radio groups act as one choice: checking gif in the second group clears the jpg
        // check in the first.
        assertEquals(-1, dialog.findViewById<RadioGroup>(R.id.rg_format_one).checkedRadioButtonId)
        assertEquals(R.id.rb_gif, dialog.findViewById<RadioGroup>(R.id.rg_format_two).checkedRadioButtonId)
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        // The chosen format reaches the listener once, in upper case.
        assertEquals(listOf("GIF"), picked)
        assertFalse(dialog.isShowing)
        // A null current format still builds a dialog, and its cancel button closes it.
        val other = FormatPickerDialog(host, null)
        other.show()
        other.findViewById<TextView>(R.id.tv_cancle).performClick()
        assertFalse(other.isShowing)
    }

    @Test
    fun deleteDialogShowsAndCancels() {
        val dialog = DeleteDialog(host)
        dialog.show()
        assertNotNull(dialog.findViewById<View>(R.id.fy_location))
        dialog.findViewById<TextView>(R.id.bt_cancle).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun messageDialogShowsItsMessageOrTheGuide() {
        val guide = MessageDialogFragment()
        guide.show(host.supportFragmentManager, "guide")
        val given = MessageDialogFragment().apply { messageResId = R.string.app_name }
        given.show(host.supportFragmentManager, "given")
        // DialogFragment.show commits a transaction; idling the main looper runs it, so
        // requireView has a view.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(host.getString(R.string.msg_view_guide), guide.requireView().findViewById<TextView>(R.id.tvMessage).text)
        assertEquals(host.getString(R.string.app_name), given.requireView().findViewById<TextView>(R.id.tvMessage).text)
    }

    @Test
    fun gridOverlayDrawsLinesAtTheThirds() {
        for (view in listOf(GridOverlayView(host), GridOverlayView(host, null), GridOverlayView(host, null, 0))) {
            // At 900 by 600 px, the thirds give vertical lines at x 300 and 600 and horizontal
            // lines at y 200 and 400, each spanning the full length of the other side.
            view.layout(0, 0, 900, 600)
            val lines = mutableListOf<List<Int>>()
            view.draw(object : Canvas() {
                override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                    // Rounded so that float results such as 599.99 still compare as 600.
                    lines.add(listOf(startX, startY, stopX, stopY).map { Math.round(it) })
                }
            })
            // The set comparison ignores drawing order; each constructor must draw exactly these
            // four distinct lines.
            assertEquals(
                setOf(listOf(0, 200, 900, 200), listOf(300, 0, 300, 600), listOf(0, 400, 900, 400), listOf(600, 0, 600, 600)),
                lines.toSet()
            )
        }
    }
}
