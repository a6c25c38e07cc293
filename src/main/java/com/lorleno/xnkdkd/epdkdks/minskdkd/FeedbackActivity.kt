/*
 * Shows a form where the user types feedback text and a phone number, picks a category and submits
 * them. initView wires the views, and onFeedbackTypeChanged keeps feedbackType and the option
 * colors in step. onCommitClick validates the inputs, builds a FeedbackRequest and hands it to the
 * view model's submit. The result string comes back through observeViewModel, which toasts it and
 * closes the screen. A separate dialog, opened from the service link, lets the user copy a fixed
 * text to the clipboard.
 */
package com.lorleno.xnkdkd.epdkdks.minskdkd

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.drarobex.vmdmdke.osjdkde.FeedbackViewModel
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity
import com.pleod.vbnjee.lsdkdk.FeedbackRequest
import com.th.magnifier.quying.R

import ui.helper.helper.ColorHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import common.utils.helper.helper.DeviceUtils
import common.utils.helper.helper.AppInfoUtils
import app.location.amap.client.CountdownEntryHolder
import common.utils.lib.core.SpUtils
import common.utils.lib.core.ToastUtils
import common.utils.helper.helper.StringChecks
import common.common.helper.helper.PhoneValidator

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {
    /**
     * Built by showContactDialog the first time the service link is tapped and reused afterwards;
     * stays null until then.
     */
    private var feedbackDialog: Dialog? = null
    /**
     * Set from the intent extra in initView; only the value 11 changes anything here, picking the
     * complaint title.
     */
    var type = 1
    /**
     * Category code sent with the request: 1, 2, 3 or 99 as set by onFeedbackTypeChanged. Starts
     * at 1, the same code the rb_jy option sets, so a submit without touching the group sends 1.
     */
    private var feedbackType = 1

    override fun getLayoutId(): Int {
        return 2131427360
    }

    override fun createViewModel(): FeedbackViewModel {
        return getViewModel(FeedbackViewModel::class, null, null)
    }

    override fun onPrepare() {
    }

    override fun onPause() {
        super.onPause()
        // Writes true under "isFirst" on every pause, not only the first; this class never reads
        // the value back.
        SpUtils.putBoolean("isFirst", true)
    }

    override fun observeViewModel() {
        // Whatever string the view model posts is toasted and the screen then closes; nothing here
        // tells one kind of result from another.
        viewModel.getResultLiveData().observe(this) { s ->
            ToastUtils.showToast(s)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written each time the view is built; this class never reads them.
        SpUtils.putBoolean("isFirst1", true)
        SpUtils.putBoolean("isFirst3", true)
        CountdownEntryHolder.applyLayout(this, findViewById<View?>(R.id.rl_top) as RelativeLayout)
        CountdownEntryHolder.setStatusBarDark(this, true)
        findViewById<View>(R.id.iv_back).setOnClickListener({ v: View? -> onBackClick(v) })
        if (getIntent() != null) {
            // A missing extra gives 0, which falls through to the feedback title below.
            type = getIntent().getIntExtra("jubao_type", 0)
            if (type == 11) {
                (findViewById<View?>(R.id.tv_title) as TextView).setText("投诉举报")
            } else {
                (findViewById<View?>(R.id.tv_title) as TextView).setText("意见反馈")
            }
        }
        (findViewById<View?>(R.id.et_idea) as EditText).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Tests the raw length, spaces included, so the warning repeats on every edit
                // while the text is at or over 200 characters.
                if ((findViewById<View?>(R.id.et_idea) as EditText).getText().length >= 200) {
                    ToastUtils.showToast("已达到最大输入限制")
                }
                // The counter shows the trimmed length, so "  ab " reads 2/200; an empty field
                // reads 0/200.
                (findViewById<View?>(R.id.tv_number) as TextView).setText(
                    (findViewById<View?>(R.id.et_idea) as EditText).getText().toString()
                        .trim().length.toString() + "/200"
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        (findViewById<View?>(R.id.et_phone) as EditText).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        (findViewById<View?>(R.id.rg_feedback) as RadioGroup).setOnCheckedChangeListener(
            { rg: RadioGroup?, checkedId: Int ->
                onFeedbackTypeChanged(
                    rg,
                    checkedId
                )
            })
        // Replaces the listener set on iv_back earlier in this method; both handlers only finish
        // the activity.
        findViewById<View>(R.id.iv_back).setOnClickListener({ v: View? -> onCancelClick(v) })
        findViewById<View>(R.id.tv_commit).setOnClickListener({ v: View? -> onCommitClick(v) })
        findViewById<View>(R.id.tv_lxkf).setOnClickListener({ v: View? -> onServiceClick(v) })
    }

    fun onBackClick(view: View?) {
        finish()
    }

    fun onServiceClick(view: View?) {
        showContactDialog()
    }

    fun showContactDialog() {
        // Created on the first call only; later calls reuse the same dialog object.
        if (feedbackDialog == null) {
            feedbackDialog = Dialog(this, 2131755240)
        }
        // The content view and both click listeners are set again on every call, so each showing
        // works on freshly set views.
        feedbackDialog!!.setContentView(2131427405)
        feedbackDialog!!.findViewById<View>(R.id.iv_close)
            .setOnClickListener { v: View? -> onDialogCloseClick(v) }
        feedbackDialog!!.findViewById<View>(R.id.rl_copy)
            .setOnClickListener { v: View? -> onCopyQqClick(v) }
        feedbackDialog!!.setCanceledOnTouchOutside(true)
        feedbackDialog!!.show()
    }

    fun onDialogCloseClick(view: View?) {
        // Only the dialog's close view calls this, and that view exists only after
        // showContactDialog has created the dialog, so the non-null assertion holds.
        feedbackDialog!!.dismiss()
    }

    fun onCancelClick(v: View?) {
        finish()
    }

    fun onCopyQqClick(view: View?) {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager // clipboard
        // Copies a fixed string, not anything the user typed, then confirms with a toast.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    // Stores the code of the checked feedback type and highlights the checked option.
    fun onFeedbackTypeChanged(group: RadioGroup?, checkedId: Int) {
        // Each branch paints the checked option with one color resource and the other three with
        // another, so exactly one option stands out. A checked id not listed here leaves
        // feedbackType and the colors unchanged.
        when (checkedId) {
            R.id.rb_gz -> {
                this.feedbackType = 3
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_jy) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_ts) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_gz) as TextView,
                    this.getResources().getColor(2131034168)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_qt) as TextView,
                    this.getResources().getColor(2131034174)
                )
            }

            R.id.rb_jy -> {
                this.feedbackType = 1
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_jy) as TextView,
                    this.getResources().getColor(2131034168)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_ts) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_gz) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_qt) as TextView,
                    this.getResources().getColor(2131034174)
                )
            }

            R.id.rb_ts -> {
                this.feedbackType = 2
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_jy) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_ts) as TextView,
                    this.getResources().getColor(2131034168)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_gz) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_qt) as TextView,
                    this.getResources().getColor(2131034174)
                )
            }

            R.id.rb_qt -> {
                this.feedbackType = 99
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_jy) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_ts) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_gz) as TextView,
                    this.getResources().getColor(2131034174)
                )
                ColorHelper.setTextColor(
                    findViewById<View?>(R.id.rb_qt) as TextView,
                    this.getResources().getColor(2131034168)
                )
            }
        }
    }

    fun onCommitClick(view: View?) {
        // The phone is checked first: its untrimmed text must be exactly 11 characters long and
        // pass PhoneValidator. Otherwise the phone error toast shows even when the content is
        // empty as well.
        if ((findViewById<View?>(R.id.et_phone) as EditText).getText().length == 11 && PhoneValidator.isValidPhone(
                (findViewById<View?>(R.id.et_phone) as EditText).getText().toString()
            )
        ) {
            // Trimming drops every character up to and including space, so content of "   " counts
            // as blank. For example, an accepted 11-character phone with content "  " lands in the
            // empty-input toast.
            if (StringChecks.isBlank((findViewById<View?>(R.id.et_idea) as EditText).getText().toString().trim { it <= ' ' }) || StringChecks.isBlank(
                    (findViewById<View?>(R.id.et_phone) as EditText).getText().toString().trim { it <= ' ' }
                ) || (findViewById<View?>(R.id.et_phone) as EditText).getText().length != 11
            ) {
                ToastUtils.showToast("反馈内容或者联系人不能为空")
            } else {
                val request = FeedbackRequest()
                // The app source is a fixed tag. The version and device id are read from the
                // helper utilities at the moment of submit.
                request.setAppSource("qyfdj")
                request.setAppVersion(AppInfoUtils.getVersionName())
                request.setDeviceId(DeviceUtils.getDeviceId())
                // The trimmed content and contact are sent, while the length tests above used the
                // untrimmed phone text.
                request.setContent(
                    (findViewById<View?>(R.id.et_idea) as EditText).getText().toString().trim { it <= ' ' }
                )
                request.setContactInformation(
                    (findViewById<View?>(R.id.et_phone) as EditText).getText().toString().trim { it <= ' ' }
                )
                // The last category chosen, or 1 if the user never changed the selection.
                request.setFeedbackType(feedbackType)
                // The reply arrives through the live data observed in observeViewModel, which
                // toasts it and finishes the activity.
                viewModel.submit(request)
            }
        } else {
            ToastUtils.showToast("请输入正确的手机号码")
        }
    }
}
