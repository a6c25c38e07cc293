/*
 * Builds the input dialog in the constructor. The EditText and the AlertDialog both exist before
 * show(), and the listener is read only when the positive button is pressed. The companion's four
 * functions just forward to StatusBarHelper; three of them make the same setup call.
 */
package app.location.amap.client

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.util.shared.shared.StatusBarHelper

/**
 * A text-input dialog (title, hint, initial text) that hands the entered text to its listener.
 * Its companion keeps a screen's title bar below the status bar.
 */
class CountdownEntryHolder(activity: Activity, title: String, hint: String, text: String?) {

    interface OnConfirmListener {
        fun onConfirm(text: String)
    }

    private var listener: OnConfirmListener? = null
    /**
     * Inside apply, hint is the constructor parameter, not the EditText property. A null text
     * leaves the field empty.
     */
    val editText = EditText(activity).apply {
        this.hint = hint
        setText(text)
    }
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setView(editText)
        .setNegativeButton("取消", null)
        .setPositiveButton("确定") { _, _ -> listener?.onConfirm(editText.text.toString().trim()) }
        .create()

    /**
     * This can be called after the dialog is built, because the button reads listener only when
     * clicked.
     */
    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun show() = dialog.show()

    companion object {
        fun fitTitleBar(activity: Activity, view: View) = StatusBarHelper.setup(activity, view)

        fun applyLayout(activity: Activity, view: View) = StatusBarHelper.setup(activity, view)

        fun setup(activity: Activity, view: View) = StatusBarHelper.setup(activity, view)

        fun setStatusBarDark(activity: Activity, dark: Boolean) = StatusBarHelper.setStatusBarDark(activity, dark)
    }
}
