/*
 * Checks CountdownActivity and EventEditActivity against CameraRepository: adding, listing,
 * sorting, deleting and editing events, and the empty states. Events are built with day offsets
 * from today, so results hold on any run date. The repository is filled before the activity opens,
 * or the activity is paused and resumed so it reloads. Editors started from the list are built
 * from the intent Robolectric captured, and confirmation dialogs are answered through
 * ShadowDialog.
 */
package com.lorleno.xnkdkd.epdkdks.cojsnnjd

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.core.shared.shared.countdown.countdown.EventItem
import app.core.shared.shared.countdown.storage.CameraRepository
import app.util.shared.shared.DateLabel
import com.th.magnifier.quying.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CountdownActivityTest {
    /**
     * Returns a Calendar moved offset days from now; negative offsets give past days.
     */
    private fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }

    /**
     * EventItem takes a 1-based month, so 1 is added to Calendar's 0-based MONTH. Every test event
     * passes 0 as the first argument.
     */
    private fun event(title: String, offset: Int) = day(offset).let {
        EventItem(0, it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH), title)
    }

    private fun open() = Robolectric.buildActivity(CountdownActivity::class.java).setup()

    private fun visibility(activity: CountdownActivity, id: Int) = activity.findViewById<View>(id).visibility

    /**
     * The RecyclerView is measured and laid out by hand, 1000 px wide and at most 4000 px tall, so
     * that its row view holders exist before they are looked up.
     */
    private fun rowButton(activity: CountdownActivity, pos: Int, id: Int): View {
        val rv = activity.findViewById<RecyclerView>(R.id.rv_countdown)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1000, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(id)
    }

    /**
     * Builds the editor from the intent the list last started, so it receives the same extras.
     */
    private fun editor(activity: CountdownActivity) =
        Robolectric.buildActivity(EventEditActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

    /**
     * Clicks a button on the latest AlertDialog, then idles the main looper so the click's work is
     * done before the assertions.
     */
    private fun confirmDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun addedEventsAreListedAndTheNearestFutureOneCountsDown() {
        // "Later" is saved before opening, "Trip" through the editor, and "Past" straight into the
        // repository. Pause and resume make the list pick up the last one.
        CameraRepository.save(event("Later", 20))
        val controller = open()
        val activity = controller.get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.iv_add).performClick()
        val edit = editor(activity)
        val target = day(10)
        edit.findViewById<EditText>(R.id.et_title).setText("Trip")
        edit.findViewById<DatePicker>(R.id.dp_date)
            .updateDate(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH))
        edit.findViewById<View>(R.id.bt_save).performClick()
        assertTrue(edit.isFinishing)
        CameraRepository.save(event("Past", -3))
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()

        // Stored order is insertion order, yet the header shows Trip, the nearest future event.
        // Its date prints as y.m.d without zero padding followed by DateLabel's text; for example,
        // month 3 prints as 3, not 03.
        assertEquals(listOf("Later", "Trip", "Past"), CameraRepository.getAll().map { it.title })
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rv_countdown).adapter!!.itemCount)
        assertEquals(View.GONE, visibility(activity, R.id.ll_empty))
        assertEquals(View.GONE, visibility(activity, R.id.ll_countdown_empty))
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_countdown_all))
        val y = target.get(Calendar.YEAR)
        val m = target.get(Calendar.MONTH) + 1
        val d = target.get(Calendar.DAY_OF_MONTH)
        assertEquals("$y.$m.$d  " + DateLabel.format(y, m, d),
            activity.findViewById<TextView>(R.id.tv_countdown_date).text.toString())
        val time = activity.findViewById<TextView>(R.id.tv_countdown_time)
        val first = time.text.toString()
        // For an event ten days out, the text is expected to start with 9 days. After 3 s of
        // looper time the text must differ, which shows the countdown ticks.
        assertTrue(first, first.startsWith("9天"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNotEquals(first, time.text.toString())
    }

    @Test
    fun manyEventsOnTheSameDatesSortAndTheNearestCountsDown() {
        // From 32 items the sort merges runs, where a comparator that never answers 0 breaks.
        for (i in 0 until 32) CameraRepository.save(event("E$i", 3 - i % 3))
        val activity = open().get()
        val d = day(1)
        assertTrue(activity.findViewById<TextView>(R.id.tv_countdown_date).text
            .startsWith("${d.get(Calendar.YEAR)}.${d.get(Calendar.MONTH) + 1}.${d.get(Calendar.DAY_OF_MONTH)}  "))
    }

    @Test
    fun deleteRemovesTheEventOnlyOnConfirm() {
        CameraRepository.save(event("A", 5))
        val activity = open().get()
        // The negative button keeps the event. The positive button removes it and, with the list
        // now empty, shows ll_empty.
        rowButton(activity, 0, R.id.iv_delete).performClick()
        confirmDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, CameraRepository.getAll().size)

        rowButton(activity, 0, R.id.iv_delete).performClick()
        confirmDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(CameraRepository.getAll().isEmpty())
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_empty))
    }

    @Test
    fun editChangesTheStoredEvent() {
        val stored = event("Old", 5)
        CameraRepository.save(stored)
        val activity = open().get()
        // The editor opens prefilled with the stored title. Saving updates the same record rather
        // than adding one, and keeps its day.
        rowButton(activity, 0, R.id.iv_edit).performClick()
        val edit = editor(activity)
        val title = edit.findViewById<EditText>(R.id.et_title)
        assertEquals("Old", title.text.toString())
        title.setText("New")
        edit.findViewById<View>(R.id.bt_save).performClick()

        val all = CameraRepository.getAll()
        assertEquals(1, all.size)
        assertEquals("New", all[0].title)
        assertEquals(stored.day, all[0].day)
    }

    @Test
    fun emptyStates() {
        val controller = open()
        val activity = controller.get()
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_empty))
        assertEquals(View.GONE, visibility(activity, R.id.ll_countdown))

        // One event yesterday and one today show the countdown block with its empty view and hide
        // tv_countdown_all. So the activity is expected to treat neither as upcoming.
        CameraRepository.save(event("Yesterday", -1))
        CameraRepository.save(event("Today", 0))
        controller.pause().resume()
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_countdown))
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_countdown_empty))
        assertEquals(View.GONE, visibility(activity, R.id.tv_countdown_all))
    }
}
