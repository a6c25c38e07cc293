/*
 * Base for dialog fragments that inflate a subclass layout, size the window to a share of the
 * screen width and can play an enter animation. onCreateView drops the title and caches display
 * metrics, and onStart uses those metrics to set the window width. Showing goes through
 * showFragment and addFragmentSafely, and closing goes through dismiss. Both hold lock and share
 * dismissFailed, which decides whether an add is tried. onSaveInstanceState reflectively calls
 * noteStateNotSaved on the host's mFragments and caches that lookup.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {
    abstract val layoutId: Int

    lateinit var mRootView: View

    abstract fun initView(view: View, saveInstanceState: Bundle?)

    /**
     * dialog窗口占据屏幕的宽度比例
     *
     * 返回0时宽度为WRAP_CONTENT
     */
    abstract val widthRatio: Float

    /**
     * 返回false时去掉标题栏并加载displayMetrics
     */
    abstract fun shouldLoadMetrics(): Boolean

    /**
     * Null until onCreateView loads it, which happens only when shouldLoadMetrics() is false and a
     * dialog exists; onStart dereferences it for any non-zero widthRatio.
     */
    private var displayMetrics: DisplayMetrics? = null

    /**
     * 进入动画，返回0表示不使用动画
     */
    abstract fun getEnterAnimation(): Int

    //对话框的宽度

    private var dialogWidth = 0
    protected var appliedWidthRatio: Float = 1.0f


    /**
     * Always dismisses with state loss allowed, under lock. dismissFailed becomes true if that
     * throws and false on success, which lets addFragmentSafely add the dialog again.
     */
    override fun dismiss() {
        synchronized(lock) {
            dismissFailed = try {
                super.dismissAllowingStateLoss()
                false
            } catch (e: Exception) {
                true
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!shouldLoadMetrics()) {
            if (dialog != null) {
                dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                displayMetrics = activity!!.resources.displayMetrics
            }
        }

        if (layoutId == 0) {
            throw RuntimeException("需要设置布局文件")
        }

        return inflater.inflate(layoutId, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        forceNoteStateNotSaved()
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
            appliedWidthRatio = this.widthRatio
            // Example: widthPixels 1080 and widthRatio 0.8 give 864 px; a ratio of 0 gives
            // WRAP_CONTENT instead.
            dialogWidth = if (appliedWidthRatio == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (displayMetrics!!.widthPixels * appliedWidthRatio).toInt()

            val attr = window.attributes
            attr.width = dialogWidth
            window.attributes = attr
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before mRootView is assigned, so an initView override that reads mRootView
        // would hit an uninitialized lateinit property.
        initView(view, savedInstanceState)
        mRootView = view

        //进入动画
        if (getEnterAnimation() != 0) {
            mRootView.startAnimation(AnimationUtils.loadAnimation(this.activity!!, getEnterAnimation()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private var dismissFailed: Boolean = false
    /**
     * Cached together with fragmentList after the first successful lookup, so later saves skip
     * reflection.
     */
    private var noteStateNotSavedMethod: Method? = null
    private var fragmentList: Any? = null



    private val lock = Any()
    private val superClassNames = arrayOf("Activity", "FragmentActivity")

    /**
     * 通过反射找到父类中的mFragments并调用其noteStateNotSaved()，失败时静默忽略
     */
    fun forceNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return


        // Any exception from the class walk, field lookup or invoke is swallowed, and the cache
        // keeps whatever was set so far.
        try {
            if (noteStateNotSavedMethod != null && fragmentList != null) {
                noteStateNotSavedMethod!!.invoke(fragmentList)
                return
            }

            var cls: Class<*> = this.javaClass
            do {
                cls = cls.superclass!!
            } while (superClassNames[0] != cls.simpleName && superClassNames[1] != cls.simpleName)

            val f = findField(cls, "mFragments")
            if (f != null) {
                fragmentList = f.get(this)

                noteStateNotSavedMethod = if (fragmentList != null) {
                    findMethod(fragmentList!!, "noteStateNotSaved")
                } else {
                    null
                }
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentList)
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Looks only at fields declared on c itself and makes a match accessible; an absent name
     * throws NoSuchFieldException instead of returning null.
     */
    @Throws(NoSuchFieldException::class)
    fun findField(c: Class<*>, fieldName: String): Field? {
        var clazz: Class<*>? = c

        try {
            val f = c.getDeclaredField(fieldName)
            if (f != null) {
                f.isAccessible = true
                return f
            }
        } finally {
            clazz = clazz!!.superclass
        }

        return null
    }

    /**
     * Walks from the object's class up to, but not including, Object, and returns the first
     * declared method with exactly these parameter types, or null.
     */
    fun findMethod(`object`: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var cls: Class<*>? = `object`.javaClass
        while (cls != Any::class.java) {
            try {
                return cls!!.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: Exception) {
                // ignore and search next
            } finally {
                cls = cls!!.superclass
            }
        }
        return null
    }

    /**
     * 显示对话框
     *
     * @param fragmentManager
     */
    fun showFragment(fragmentManager: FragmentManager) {
        // Removes any earlier fragment with this fragment's tag and marks the back stack;
        // addFragmentSafely then uses its own transactions.
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        addFragmentSafely(fragmentManager)
    }

    /**
     * 先移除自身，未添加时再以commitAllowingStateLoss添加
     */
    fun addFragmentSafely(manager: FragmentManager) {
        isCancelable = isCancelable
        synchronized(lock) {
            // Committed before the checks with state loss allowed, so it does not throw after
            // onSaveInstanceState.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()

            // Example: a first call with dismissFailed false adds the fragment under the fixed tag
            // and sets dismissFailed true, so later calls skip adding until dismiss() succeeds.
            if (!dismissFailed) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        val ft = manager.beginTransaction()
                        ft.add(this, "MSMJDIDOL")
                        ft.commitAllowingStateLoss()
                        dismissFailed = true
                    }
                } catch (e: Exception) {
                    dismissFailed = false
                }
            }
        }

    }
}
