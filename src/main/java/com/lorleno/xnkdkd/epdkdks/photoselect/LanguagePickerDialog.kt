/*
 * Lets the user pick a source and a target language on two WheelViews and reports the pair to
 * confirmListener. setupViews runs from initView and fills both wheels from buildLanguages. The
 * wheel listeners keep formIndex and toIndex current. tv_confirm reads these indices, calls the
 * listener and dismisses, while tv_cancle and iv_down only dismiss.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pleod.vbnjee.lsdkdk.LanguageItem
import com.th.magnifier.quying.R

class LanguagePickerDialog(mContext: FragmentActivity) : BaseTranslateDialog() {
    var formItems: MutableList<LanguageItem> = mutableListOf()
    var toItems: MutableList<LanguageItem> = mutableListOf()
    /**
     * Both start at 1. In formItems that is (自动检测, auto), and in toItems, after index 1 is
     * removed, it is (英语, en); confirm uses these if no wheel reports a change.
     */
    var formIndex = 1
    var toIndex = 1
     var confirmListener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm(fromCode: String, toCode: String, fromName: String, toName: String)
    }

    override fun initView(view: View, saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setupViews()
    }

    /**
     * Returns 22 items with an empty entry first and last; the listeners' selectedIndex values are
     * used directly as positions in lists built from this order.
     */
    fun buildLanguages(): List<LanguageItem> {
        return arrayListOf<LanguageItem>().apply {
            add(LanguageItem("", ""))
            add(LanguageItem("自动检测", "auto"))
            add(LanguageItem("英语", "en"))
            add(LanguageItem("中文", "zh"))
            add(LanguageItem("日语", "jp"))
            add(LanguageItem("韩语", "kor"))
            add(LanguageItem("葡萄牙语", "pt"))
            add(LanguageItem("法语", "fra"))
            add(LanguageItem("德语", "de"))
            add(LanguageItem("意大利语", "it"))
            add(LanguageItem("西班牙", "spa"))
            add(LanguageItem("俄语", "ru"))
            add(LanguageItem("荷兰语", "nl"))
            add(LanguageItem("马来语", "may"))
            add(LanguageItem("瑞典语", "swe"))
            add(LanguageItem("印尼语", "id"))
            add(LanguageItem("波兰语", "pl"))
            add(LanguageItem("罗马尼亚语", "rom"))
            add(LanguageItem("土耳其语", "tr"))
            add(LanguageItem("希腊语", "el"))
            add(LanguageItem("匈牙利语", "hu"))
            add(LanguageItem("", ""))
        }
    }

    fun setupViews() {
        // Fresh lists on each call, so running setupViews again does not append a second copy of
        // the languages.
        formItems = mutableListOf()
        toItems = mutableListOf()

        val languages = buildLanguages()

        val fromWheel = requireView().findViewById<WheelView>(R.id.ry_form)
        fromWheel.selectedTextColor = fromWheel.resources.getColor(2131034167)
        formItems.addAll(languages)

        fromWheel.setItems(formItems)

        val toWheel = requireView().findViewById<WheelView>(R.id.ry_to)
        toWheel.selectedTextColor = toWheel.resources.getColor(2131034167)
        toItems.addAll(languages)
        // 目标语言不含“自动检测”
        toItems.removeAt(1)


        toWheel.setItems(toItems)


        fromWheel.setOnWheelViewListener { selectedIndex, item ->
            formIndex = selectedIndex
        }

        toWheel.setOnWheelViewListener { selectedIndex, item ->
            toIndex = selectedIndex
        }

        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss();
        };
        requireView().findViewById<ImageView>(R.id.iv_down).setOnClickListener {
            dismiss();
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmListener?.let {
                // The listener gets lable of the from and to items, then content of each;
                // dismiss() below runs whether or not a listener is set.
                if (formItems.size > 0 && toItems.size > 0) {
                    it.onConfirm(
                        formItems.get(formIndex).lable,
                        toItems.get(toIndex).lable,
                        formItems.get(formIndex).content,
                        toItems.get(toIndex).content
                    )
                }
            }

            dismiss();
        }
    }

    override val layoutId: Int
        get() = 2131427417

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
