/*
 * Shows a dialog for picking a target image format, with the option for currentFormat hidden. Each
 * radio button click stores its trimmed label in selectedFormat and clears one of the two radio
 * groups, so a check does not stay in both groups. Confirm hands selectedFormat to
 * onFormatPickedListener and dismisses. If nothing is picked, it shows a toast and stays open.
 * initView also loads a banner into the dialog's container.
 */
package app.imageconvert.format.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.th.magnifier.quying.R

import app.base.core.common.BaseDialog
import common.ad.kit.core.AdBannerHelper
import common.utils.lib.core.ToastUtils.showToast

/**
 * “目标格式”选择弹窗
 */
class FormatPickerDialog(
    context: Context,
    var currentFormat: String?
) : BaseDialog(context) {

    /**
     * Single callback that receives the chosen format's label text when the user confirms.
     */
    interface CameraRepository {
        fun onFormatPicked(format: String)
    }

    var onFormatPickedListener: CameraRepository? = null

    /**
     * An empty value means no choice yet, which confirm rejects. The value is the button's label
     * text rather than the lowercase keys matched below, so the layout text decides what listeners
     * receive.
     */
    var selectedFormat: String = ""

    override fun getLayoutId() = R.layout.dialog_format_picker

    override fun getExtraView(): Nothing? = null
    override fun getExtraViewParent(): Nothing? = null
    override fun getWidthRatio(): Float = 0.8f

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "目标格式"
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }

        // 隐藏当前格式
        when (currentFormat) {
            "jpg"  -> findViewById<RadioButton>(R.id.rb_jpg).visibility = View.GONE
            "png"  -> findViewById<RadioButton>(R.id.rb_png).visibility = View.GONE
            "bmp"  -> findViewById<RadioButton>(R.id.rb_bmp).visibility = View.GONE
            "webp" -> findViewById<RadioButton>(R.id.rb_webp).visibility = View.GONE
            "heic" -> findViewById<RadioButton>(R.id.rb_heic).visibility = View.GONE
            "gif"  -> findViewById<RadioButton>(R.id.rb_gif).visibility = View.GONE
        }

        // The match above is exact and case-sensitive, so a null or unlisted currentFormat leaves
        // every option visible. Clicks on jpg, png, bmp and webp clear rg_format_two. Clicks on
        // heic, gif and auto clear rg_format_one.
        findViewById<RadioButton>(R.id.rb_jpg).setOnClickListener {
            selectedFormat = findViewById<RadioButton>(R.id.rb_jpg).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
        }
        findViewById<RadioButton>(R.id.rb_png).setOnClickListener {
            selectedFormat = findViewById<RadioButton>(R.id.rb_png).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
        }
        findViewById<RadioButton>(R.id.rb_bmp).setOnClickListener {
            selectedFormat = findViewById<RadioButton>(R.id.rb_bmp).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
        }
        findViewById<RadioButton>(R.id.rb_webp).setOnClickListener {
            selectedFormat = findViewById<RadioButton>(R.id.rb_webp).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
        }
        findViewById<RadioButton>(R.id.rb_heic).setOnClickListener {
            selectedFormat = findViewById<RadioButton>(R.id.rb_heic).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
        }
        findViewById<RadioButton>(R.id.rb_gif).setOnClickListener {
            selectedFormat = findViewById<RadioButton>(R.id.rb_gif).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
        }
        findViewById<RadioButton>(R.id.rb_auto).setOnClickListener {
            selectedFormat = findViewById<RadioButton>(R.id.rb_auto).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With no listener set, confirm does nothing at all: no toast and no dismiss.
            onFormatPickedListener?.apply {
                if (selectedFormat.isEmpty()) {
                    showToast("请选择转换格式")
                    // Leaves only the click lambda, keeping the dialog open for another choice.
                    return@setOnClickListener
                }
                onFormatPicked(selectedFormat)
                dismiss()
            }
        }

        loadBanner()
    }

    /**
     * Does the same as assigning onFormatPickedListener, and must run before confirm is tapped.
     */
    fun setOnClickListen(onClickListen: CameraRepository) {
        onFormatPickedListener = onClickListen
    }

    /**
     * Looks the view up on every access.
     */
    private val bannerContainer get() = findViewById<FrameLayout>(R.id.fl_container)
    private fun loadBanner(){
        // Requires the host context to be an Activity, or the cast throws.
        AdBannerHelper.loadBanner(getHostContext() as Activity, bannerContainer, 1)
    }
}
