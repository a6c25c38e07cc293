package com.app.main.ui.camera.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pleod.vbnjee.lsdkdk.CameraLifecycle
import com.th.magnifier.quying.R

/** The watermark labels of the picker; the selected one shows a check mark. */
class LabelAdapter(context: Context) : BaseQuickAdapter<CameraLifecycle, BaseViewHolder>(R.layout.item_label) {
    override fun convert(holder: BaseViewHolder, item: CameraLifecycle) {
        holder.setText(R.id.tv_label, item.name)
        holder.setVisible(R.id.iv_label_checked, item.select)
    }
}
