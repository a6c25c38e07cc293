/*
 * The 我的 screen. Both rows open FeedbackActivity; only the complaint row adds the jubao_type
 * extra.
 */
package com.lorleno.xnkdkd.epdkdks.minskdkd

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.th.magnifier.quying.R

/** 我的: opens the feedback form, or the complaint form (jubao_type 11). */
class MineActivity : BaseActivity2() {
    override fun getLayoutId() = R.layout.activity_mine
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.ll_feedback).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        findViewById<View>(R.id.ll_jubao).setOnClickListener {
            // The feedback row sends no extra; this row sends 11.
            startActivity(Intent(this, FeedbackActivity::class.java).putExtra("jubao_type", 11))
        }
    }
}
