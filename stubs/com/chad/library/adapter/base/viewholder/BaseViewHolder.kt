// Stand-in for BaseRecyclerViewAdapterHelper 3's BaseViewHolder (v3 is not served): the members the app calls.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Each lookup calls findViewById afresh, whereas the library's holder caches the views it finds by
 * id.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseViewHolder = apply { getView<TextView>(id).text = text }

    fun setImageResource(id: Int, res: Int): BaseViewHolder = apply { getView<ImageView>(id).setImageResource(res) }

    fun setVisible(id: Int, visible: Boolean): BaseViewHolder = apply { getView<View>(id).visibility = if (visible) View.VISIBLE else View.INVISIBLE }
}
