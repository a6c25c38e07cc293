/*
 * Shows activity_invite through BaseActivity2's onCreate. The back icon is its only wiring, and it
 * closes the screen.
 */
package com.lorleno.xnkdkd.epdkdks.nodjbbj

import android.os.Bundle
import android.view.View
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.th.magnifier.quying.R

/** 邀请: the screen the home shortcut opens. */
class InviteActivity : BaseActivity2() {
    override fun getLayoutId() = R.layout.activity_invite
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
