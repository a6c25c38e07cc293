/*
 * Lists countdown events with their title and a dotted date.
 */
package com.lorleno.xnkdkd.epdkdks.cojsnnjd.daldle

import android.widget.TextView
import app.core.shared.shared.countdown.countdown.EventItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.th.magnifier.quying.R

/** Rows of countdown events; reports clicks on the save, edit and delete icons. */
class CountdownAdapter : BaseQuickAdapter<EventItem, BaseViewHolder>(R.layout.item_countdown) {
    var entry: TextView? = null

    init {
        // The three icon ids are passed once, when the adapter is built, before any row is bound.
        해널리리해리리리리(R.id.iv_save_status, R.id.iv_edit, R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: EventItem) {
        holder.setText(R.id.tv_title, item.title)
        // No zero padding is added, so month 3 and day 7 show as Y.3.7.
        holder.setText(R.id.tv_date, "${item.year}.${item.month}.${item.day}")
    }
}
