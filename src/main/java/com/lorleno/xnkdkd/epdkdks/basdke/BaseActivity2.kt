/*
 * Sets the content view and then calls initView, initData, initAd and onViewReady, in that order
 * and only once per onCreate. Subclasses override just the hooks they need. Permission results are
 * forwarded to ub9acub110uc591ub110ub9acub110uc591uc591ub110_2 for every screen.
 */
package com.lorleno.xnkdkd.epdkdks.basdke

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110uc591ub110ub9acub110uc591uc591ub110_2

/**
 * Base of the app's screens: shows getLayoutId(), then runs the hooks in order.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initAd() {}

    open fun onViewReady() {}

    /**
     * Each hook can rely on the earlier ones having run, and all of them can find views because
     * setContentView comes first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData()
        initAd()
        onViewReady()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and the grant results are passed on; the permission names are
        // dropped.
        ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.onPermissionsResult(this, requestCode, grantResults)
    }
}
