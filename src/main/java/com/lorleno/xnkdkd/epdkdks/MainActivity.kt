/*
 * Hosts a HomeFragment and a NotebookFragment in the R.id.fragment container and switches between
 * them by hiding both and then showing or adding the chosen one in a single transaction. initView
 * first picks up any fragments the fragment manager restored, then showDefaultTab selects the
 * first tab. Each tab click resets the look of every tab through resetTabs, hides the fragments,
 * shows the target and highlights its tab. A third control opens HomeCameraActivity. The first tab
 * switch also makes a one-time AdBannerHelper.runWhenReady call, and back must be pressed twice
 * within two seconds to finish the activity.
 */
package com.lorleno.xnkdkd.epdkdks

import common.ad.kit.core.AdBannerHelper
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import com.lorleno.xnkdkd.epdkdks.home.HomeFragment
import com.lorleno.xnkdkd.epdkdks.notebook.NotebookFragment
import com.th.magnifier.quying.R
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity2() {
    /**
     * Starts at zero, so the first back press is always far outside the 2000 ms window and only
     * shows the toast.
     */
    private var lastBackPressTime: Long = 0
    private var lastPosition: Int = 0
    private var notesFragment: NotebookFragment? = null
    private var lookFragment: HomeFragment? = null
    private val handler = Handler()
    /**
     * Cleared by runDeferredInit, so that method's body runs at most once per activity instance.
     */
    private var pendingInit = true

    override fun initView(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager already holds the restored fragments.
        lookFragment = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        notesFragment = supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().firstOrNull()
        // showDefaultTab adds or shows lookFragment with !!, so it must exist before that call.
        if (null == lookFragment) {
            lookFragment = HomeFragment()
        }
        showDefaultTab()
        // A click on the tab that is already selected returns early, so no transaction is built
        // and the visible fragment is left alone.
        ll_one.setOnClickListener { _ ->
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            runDeferredInit()
            supportFragmentManager.beginTransaction().also { transaction ->
                resetTabs()
                // Both fragments are hidden before the target is shown, so only one is visible in
                // the container after the commit.
                hideFragments(transaction)
                if (null == lookFragment) {
                    lookFragment = HomeFragment().also {
                        transaction.add(R.id.fragment, it)
                    }
                } else {
                    transaction.show(lookFragment!!)
                }
                tv_one.setTextColor(resources.getColor(R.color.colorAccent))
                iv_one.setImageResource(R.drawable.icon_look_y)
                ll_one.isSelected = true
                transaction.commit()
            }
        }
        tab_carme.setOnClickListener {
            startActivity<HomeCameraActivity>()
        }
        ll_two.setOnClickListener { _ ->
            if (ll_two.isSelected) {
                return@setOnClickListener

            }
            runDeferredInit()
            supportFragmentManager.beginTransaction().also { transaction ->
                resetTabs()
                hideFragments(transaction)
                ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init()
                // The notebook fragment is created on the first visit to this tab and is only
                // shown after that, so the same instance is kept across tab switches.
                if (null == notesFragment) {
                    NotebookFragment().also { notes ->
                        notesFragment = notes
                        transaction.add(R.id.fragment,notesFragment!!)
                    }
                } else {
                    transaction.show(notesFragment!!)
                }
                tv_two.setTextColor(resources.getColor(R.color.colorAccent))
                iv_two.setImageResource(R.drawable.icon_notes_y)
                ll_two.isSelected = true
                transaction.commit()
            }
        }
    }

    override fun onViewReady() {


    }

    /**
     * Puts both tabs back to their normal colour, unselected state and "_n" icon, so a caller then
     * highlights just one tab.
     */
    private fun resetTabs() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.tab_text_normal))
        tv_two.setTextColor(resources.getColor(R.color.tab_text_normal))
        iv_one.setImageResource(R.drawable.icon_look_n)
        iv_two.setImageResource(R.drawable.icon_notes_n)
    }

    private fun showDefaultTab() {
        ImmersionBar.with(this).also {
            it.statusBarDarkFont(true)
            it.init()
        }
        val transaction = supportFragmentManager.beginTransaction()
        notesFragment?.let { transaction.hide(it) }
        // A restored fragment is already added, and adding it a second time would throw, so it is
        // shown instead.
        if (lookFragment!!.isAdded) transaction.show(lookFragment!!) else transaction.add(R.id.fragment, lookFragment!!)
        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.drawable.icon_look_y)
        ll_one.isSelected = true
    }
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }
    /**
     * Null fragments are skipped, so this works before the notebook tab has ever been opened.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        lookFragment?.let { transaction.hide(it) }
        notesFragment?.let { transaction.hide(it) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the value that onSaveInstanceState stores under the same key.
        savedInstanceState.getInt("last_position").also {
            lastPosition = it
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms after one at 8500 ms gives 1500, not over 2000, so the
        // activity finishes. A press at 11000 ms after 8500 ms gives 2500, so it shows the toast
        // again and restarts the window.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "\u8bf7\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    private fun runDeferredInit() {
        if (!pendingInit) return
        pendingInit = false
        // The callback is empty, so the call itself is the only effect, and it happens once.
        AdBannerHelper.runWhenReady(this) {
            // nothing to run once ready
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes everything queued on handler, so nothing posted there runs after destruction.
        handler.removeCallbacksAndMessages(null)
    }
}
