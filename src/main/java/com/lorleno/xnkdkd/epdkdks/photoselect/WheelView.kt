/*
 * Builds one TextView per LanguageItem inside a vertical LinearLayout. Because a ScrollView allows
 * only one direct child, that column is the only child added. Selecting recolors every row,
 * showing the chosen one in selectedTextColor and the rest in gray.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.pleod.vbnjee.lsdkdk.LanguageItem

/**
 * A vertical list of languages; tapping one selects it (in selectedTextColor) and reports its
 * position in the list. Blank entries are padding and cannot be selected.
 */
class WheelView(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    var selectedTextColor = Color.BLACK
    /**
     * The single direct child of the ScrollView; every row lives inside it.
     */
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var listener: ((Int, LanguageItem) -> Unit)? = null

    init {
        addView(column)
    }

    fun setItems(list: List<LanguageItem>) {
        column.removeAllViews()
        list.forEachIndexed { index, item ->
            column.addView(TextView(context).apply {
                text = item.content
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                // Blank rows get no click listener, so they can never be chosen.
                if (item.content.isNotEmpty()) setOnClickListener { select(index, list) }
            })
        }
        // The first non-blank row is highlighted without calling the listener. If every row is
        // blank, the index is -1 and all rows stay gray.
        select(list.indexOfFirst { it.content.isNotEmpty() }, null)
    }

    /**
     * Only taps after this call are reported; the initial highlight from setItems is never
     * reported.
     */
    fun setOnWheelViewListener(l: (Int, LanguageItem) -> Unit) {
        listener = l
    }

    private fun select(index: Int, list: List<LanguageItem>?) {
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextView).setTextColor(if (i == index) selectedTextColor else Color.GRAY)
        }
        // A null list means a silent highlight. A tap passes its own index, so list[index] is
        // always a non-blank item.
        if (list != null) listener?.invoke(index, list[index])
    }
}
