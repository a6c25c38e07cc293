/*
 * Shows a confirm dialog before a countdown event is deleted. The positive button calls
 * callback.delete(); the negative button has no listener, so it only closes the dialog.
 */
package app.core.shared.shared.countdown.app

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.th.magnifier.quying.R

/** Asks before deleting a countdown event; [callback] runs only on confirm. */
class DeleteDialog(private val context: Context) {
    interface Callback {
        fun delete()
    }

    /**
     * Set this before show(); if it is still null, confirming only closes the dialog.
     */
    var callback: Callback? = null

    fun show() {
        AlertDialog.Builder(context)
            .setMessage(R.string.countdown_delete_confirm)
            .setPositiveButton(R.string.countdown_delete) { _, _ -> callback?.delete() }
            .setNegativeButton(R.string.countdown_cancel, null)
            .show()
    }
}
