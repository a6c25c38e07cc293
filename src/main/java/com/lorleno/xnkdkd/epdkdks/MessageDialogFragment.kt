/*
 * A dialog that inflates dialog_message and, once the view exists, fills tvMessage from a string
 * resource.
 */
package com.lorleno.xnkdkd.epdkdks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.th.magnifier.quying.R
import kotlinx.android.synthetic.main.dialog_message.*

class MessageDialogFragment : DialogFragment() {
    // Set this before showing the dialog. If it is left null, the text falls back to
    // R.string.msg_view_guide, which also happens when a recreated fragment starts with the field
    // unset.
    var messageResId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageView = tvMessage
        messageView.text = getString(if (messageResId == null) R.string.msg_view_guide else messageResId!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
