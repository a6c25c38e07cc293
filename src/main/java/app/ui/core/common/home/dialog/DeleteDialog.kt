/*
 * Shows a dialog that puts a banner from AdBannerHelper into its fy_location container and closes
 * when bt_cancle is tapped. It passes its layout and width ratio to BaseDialog through overridden
 * getters, and those getters return no extra view or parent.
 */
package app.ui.core.common.home.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.th.magnifier.quying.R;

import common.ad.kit.core.AdBannerHelper;

import app.base.core.common.BaseDialog;

class DeleteDialog(context: Context) : BaseDialog(context) {
    // layout resource of this dialog
    private val layoutResId: Int = 2131427508
    private var dialogContext: Context? = context

    override fun getWidthRatio(): Float {
        return 0.8F
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun getExtraView(): Nothing? {
        return null
    }

    override fun getExtraViewParent(): Nothing? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The dialog must be built with an Activity context, because any other Context makes this
        // cast throw when initView runs.
        val ctx = dialogContext as Activity

        AdBannerHelper.showBanner(
            ctx, findViewById<FrameLayout>(R.id.fy_location), 1
        )
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener { dismiss() }
    }
}
