package app.util.shared.shared

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Weekday name of a date (month 1-12), in the device language. */
object DateLabel {
    fun format(year: Int, month: Int, day: Int): String {
        val cal = Calendar.getInstance()
        cal.set(year, month - 1, day)
        return SimpleDateFormat("EEEE", Locale.getDefault()).format(cal.time)
    }
}
