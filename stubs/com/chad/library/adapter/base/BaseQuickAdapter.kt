// Stand-in for BaseRecyclerViewAdapterHelper 3's BaseQuickAdapter (v3 is not served, v4 has another
// package): a RecyclerView adapter over a list with one item layout, item clicks and child-view clicks.
// The obfuscated members are the names the app calls them by.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = ArrayList()
    private val childClickIds = LinkedHashSet<Int>()
    private var itemClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    private var childClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null

    protected abstract fun convert(holder: VH, item: T)

    fun getItem(position: Int): T = data[position]

    override fun getItemCount(): Int = data.size

    /** Replaces the list and redraws. */
    fun 양양널리양(list: Collection<T>?) {
        data = if (list == null) ArrayList() else ArrayList(list)
        notifyDataSetChanged()
    }

    /** Child views whose clicks are reported to the child click listener. */
    fun 해널리리해리리리리(vararg ids: Int) {
        ids.forEach { childClickIds.add(it) }
    }

    /** Item click listener. */
    fun 리해양리널널(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        itemClick = listener
    }

    /** Child click listener. */
    fun 널해리해해양해리(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        childClick = listener
    }

    fun setOnItemChildClickListener(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) = 널해리해해양해리(listener)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH
        holder.itemView.setOnClickListener { v ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) itemClick?.invoke(this, v, pos)
        }
        childClickIds.forEach { id ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { v ->
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) childClick?.invoke(this, v, pos)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, data[position])
}
