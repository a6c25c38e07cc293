package com.lorleno.xnkdkd.epdkdks.home

import android.os.Bundle
import android.view.View
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.th.magnifier.quying.R

/** 记录: the screen the home shortcut opens. */
class RecordActivity : BaseActivity2() {
    override fun getLayoutId() = R.layout.activity_record
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}

/** 放大镜: the screen the home shortcut opens. */
class MagnifierActivity : BaseActivity2() {
    override fun getLayoutId() = R.layout.activity_magnifier
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}

/** 格式转换: the screen the home shortcut opens. */
class ServiceActivity : BaseActivity2() {
    override fun getLayoutId() = R.layout.activity_service
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
