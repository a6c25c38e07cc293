/*
 * Sets a view's visibility and does nothing when the view is null.
 */
package common.util.view

import android.view.View

object ViewHelper {
    fun setVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }
}
