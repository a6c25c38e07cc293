/*
 * Sets a TextView's text color from a packed color int.
 */
package ui.helper.helper

import android.widget.TextView

object ColorHelper {
    fun setTextColor(view: TextView, color: Int) {
        view.setTextColor(color)
    }
}
