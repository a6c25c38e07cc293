/*
 * Builds a drop-down popup with six sort options, each a CheckedTextView bound to a value from 1
 * to 6. Tapping an option dismisses the popup and reports its value through a CameraRepository
 * callback set with setCallBack. The check marks change only when the owner calls select.
 * Construction inflates and wires every view, so showAt can be called right away.
 */
package app.ui.core.common.home.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

class SortPopupWindow(ctx: Context) : PopupWindow(ctx) {

    private var option1: CheckedTextView? = null
    private var option2: CheckedTextView? = null
    private var option3: CheckedTextView? = null
    private var option4: CheckedTextView? = null
    private var option5: CheckedTextView? = null
    private var option6: CheckedTextView? = null
    /**
     * Read at click time, so it may be set after construction; while it is null, a tap only
     * dismisses the popup.
     */
    private var callBack: SortPopupWindow.CameraRepository? = null
    private var popupView: View? = null

    /**
     * Runs after the option fields above are set to null, so the views assigned here are kept;
     * moving those declarations below this block would reset them to null.
     */
    init {
        initView(ctx)
    }

    fun setCallBack(callBack: SortPopupWindow.CameraRepository){
        this.callBack = callBack
    }

    interface CameraRepository {
        fun onSelect(value: Int)
    }

    fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        popupView = inflater.inflate(2131427539, null, false)
        contentView = popupView

        animationStyle = android.R.style.Animation_Dialog
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With focus, outside touches enabled and a background drawable set, a tap outside the
        // popup closes it.
        isTouchable = true
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ContextCompat.getDrawable(context, 2131165390))

        // option views, each reporting its own value 1..6 to the callback
        option1 = popupView?.findViewById(2131231196)
        option2 = popupView?.findViewById(2131231199)
        option3 = popupView?.findViewById(2131231198)
        option4 = popupView?.findViewById(2131231195)
        option5 = popupView?.findViewById(2131231194)
        option6 = popupView?.findViewById(2131231197)

        // Dismissing comes before reporting, and no check mark changes here, so the owner must
        // call select with the reported value for the new choice to show next time.
        option1?.setOnClickListener {
            dismiss()
            callBack?.onSelect(1)
        }
        option2?.setOnClickListener {
            dismiss()
            callBack?.onSelect(2)
        }
        option3?.setOnClickListener {
            dismiss()
            callBack?.onSelect(3)
        }
        option4?.setOnClickListener {
            dismiss()
            callBack?.onSelect(4)
        }
        option5?.setOnClickListener {
            dismiss()
            callBack?.onSelect(5)
        }
        option6?.setOnClickListener {
            dismiss()
            callBack?.onSelect(6)
        }
    }

    fun showAt(parent: View) {
        // A call while the popup is already showing does nothing, so repeated taps do not move it.
        if (!isShowing) {
            // The offsets are in pixels: for a parent 40 high, the popup is placed 50 up and 10
            // left of the parent's bottom-left corner, so its top sits 10 above the parent's top.
            showAsDropDown(parent, -10, -parent.height-10)
        }
    }

    /**
     * Checks only the option matching i and clears the other five; a value outside 1..6 matches no
     * branch and leaves every check mark as it was.
     */
    fun select(i: Int){

        when(i){
            1 -> {
                option1?.isChecked = true
                option2?.isChecked = false
                option3?.isChecked = false
                option4?.isChecked = false
                option5?.isChecked = false
                option6?.isChecked = false
            }
            2 -> {
                option1?.isChecked = false
                option2?.isChecked = true
                option3?.isChecked = false
                option4?.isChecked = false
                option5?.isChecked = false
                option6?.isChecked = false
            }
            3 -> {
                option1?.isChecked = false
                option2?.isChecked = false
                option3?.isChecked = true
                option4?.isChecked = false
                option5?.isChecked = false
                option6?.isChecked = false
            }
            4 -> {
                option1?.isChecked = false
                option2?.isChecked = false
                option3?.isChecked = false
                option4?.isChecked = true
                option5?.isChecked = false
                option6?.isChecked = false
            }
            5 -> {
                option1?.isChecked = false
                option2?.isChecked = false
                option3?.isChecked = false
                option4?.isChecked = false
                option5?.isChecked = true
                option6?.isChecked = false
            }
            6 -> {
                option1?.isChecked = false
                option2?.isChecked = false
                option3?.isChecked = false
                option4?.isChecked = false
                option5?.isChecked = false
                option6?.isChecked = true
            }
        }
    }
}
