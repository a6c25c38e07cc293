/*
 * Shows a title, a message and confirm and cancel buttons from the dialog_confirm layout.
 * setOnConfirmListener stores the one callback that the confirm button calls. Both buttons dismiss
 * the dialog first, and passing false for showCancel hides the cancel button.
 */
package common.base.lib.core.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.th.magnifier.quying.R

/** A title, a message, an optional cancel button and a confirm button that calls the listener. */
class ConfirmDialog(context: Context, title: String, msg: String, showCancel: Boolean = true) : Dialog(context) {

    fun interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Null until setOnConfirmListener is called; a later call replaces the earlier listener.
     */
    private var listener: OnConfirmListener? = null

    init {
        setContentView(R.layout.dialog_confirm)
        setTitleText(title)
        setMessageText(msg)
        findViewById<View>(R.id.tv_cancel).visibility = if (showCancel) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Confirm always dismisses; with no listener set, it does nothing else.
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.tv_title).text = text
    }

    fun setMessageText(text: String) {
        findViewById<TextView>(R.id.tv_message).text = text
    }
}
