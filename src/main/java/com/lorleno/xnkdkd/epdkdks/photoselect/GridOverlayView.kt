/*
 * Draws two horizontal and two vertical lines at one third and two thirds of the view's width and
 * height. Each constructor builds the Paint before any drawing, and onDraw reads it with a
 * non-null assertion.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class GridOverlayView : View {

    var paint: Paint? = null

    constructor(context: Context) : super(context) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint(context)
    }

    // Draws a grid of thirds: two horizontal and two vertical lines
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // num starts at 1/3 and doubles once, so the two passes draw at 1/3 and then 2/3; a
        // 300-pixel-high view gets horizontal lines at y=100 and y=200.
        var num = 1.0f / 3.0f
        val limit = 2
        for (i in 0 until limit) {
            canvas.drawLine(0f, height * num, width * 1f, height * num, paint!!)
            canvas.drawLine(width * num, 0f, width * num, height * 1f, paint!!)
            num *= 2.0f
        }
    }

    fun initPaint(context: Context) {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = 1f
        // The stroke colour is read from a resource id, which needs the context passed to each
        // constructor.
        paint?.color = context.resources.getColor(2131034185)
    }

}
