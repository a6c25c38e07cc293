package com.lorleno.xnkdkd.epdkdks.photoselect

import android.content.Context
import android.widget.ImageView
import app.core.common.tools.model.PhotoItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.magnifier.quying.R

/**
 * Shows photos loaded with Glide. The check icon comes from each item's isSelected.
 */
class LanguageAdapter(mcontext: Context) :
    BaseQuickAdapter<PhotoItem, BaseViewHolder>(2131427437) {
      val mContext = mcontext

    init {
        해널리리해리리리리(R.id.ck)
    }
    /**
     * Flips isSelected in place and rebinds only that row. position must be within data.
     */
    fun toggleChecked(position: Int) {
        data[position].isSelected = !data[position].isSelected
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        val iv = holder.getView<ImageView>(R.id.iv)
        Glide.with(mContext).load(item.path).into(iv)
        if (item.isSelected) {
            holder.setImageResource(R.id.ck, 2131492875)
        } else {
            holder.setImageResource(R.id.ck, 2131492874)
        }

    }
}
