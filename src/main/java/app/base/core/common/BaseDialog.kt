package app.base.core.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.th.magnifier.quying.R

/**
 * Base of the app's plain dialogs: shows getLayoutId() at getWidthRatio() of the screen width,
 * adds getExtraView() to getExtraViewParent() when both are given, then runs initView().
 */
abstract class BaseDialog(private val hostContext: Context) : android.app.Dialog(hostContext, R.style.DialogStyle) {

    abstract fun getLayoutId(): Int

    abstract fun getWidthRatio(): Float

    abstract fun getExtraView(): View?

    abstract fun getExtraViewParent(): ViewGroup?

    abstract fun initView()

    fun getHostContext(): Context = hostContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.attributes = window?.attributes?.apply {
            width = (context.resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
        }
        getExtraView()?.let { getExtraViewParent()?.addView(it) }
        initView()
    }
}
