/*
 * Moves a view by its margins as a finger drags it and copies each resulting position into the
 * activity's selectedLabel. lastX and lastY hold the previous raw screen position, so each move
 * applies only the change since the last event. The bounds come from Ref.IntRef holders that are
 * read on every move, so the caller can change maxWidth and maxHeight after attaching the
 * listener.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import kotlin.jvm.internal.Ref

// Drags the view while keeping it inside maxWidth x maxHeight
internal class DragTouchListener(
    private val maxWidth: Ref.IntRef,
    private val maxHeight: Ref.IntRef,
    private val activity: HomeCameraActivity,
) : View.OnTouchListener {
    /**
     * Raw screen coordinates from the last DOWN or MOVE; a MOVE with no earlier DOWN measures from
     * 0.
     */
    var lastX = 0
    var lastY = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX.toInt() - lastX
                val dy = event.rawY.toInt() - lastY
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
                val layoutParams = v.layoutParams
                // Views whose layout params are not MarginLayoutParams are never moved, and
                // selectedLabel is not updated for them.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    val params: ViewGroup.MarginLayoutParams = layoutParams
                    val topMargin = params.topMargin
                    val leftMargin = params.leftMargin + dx
                    // Clamps to the range 0 to maxWidth minus measuredWidth: with maxWidth 1080
                    // and a 200-wide view, a margin of 950 becomes 880. If the view is wider than
                    // maxWidth, that upper bound is negative, and any margin of 0 or more is set
                    // to it.
                    if (leftMargin < 0) {
                        params.leftMargin = 0
                    } else if (leftMargin > maxWidth.element - v.measuredWidth) {
                        params.leftMargin = maxWidth.element - v.measuredWidth
                    } else {
                        params.leftMargin = leftMargin
                    }
                    val nextTop = topMargin + dy
                    if (nextTop < 0) {
                        params.topMargin = 0
                    } else if (nextTop > maxHeight.element - v.measuredHeight) {
                        params.topMargin = maxHeight.element - v.measuredHeight
                    } else {
                        params.topMargin = nextTop
                    }
                    // The clamped margins go to selectedLabel. The !! throws if it is null
                    // during a drag.
                    activity.selectedLabel!!.setLeft(params.leftMargin)
                    activity.selectedLabel!!.setTop(params.topMargin)
                    // Reassigning layoutParams makes the view lay out again, so the changed
                    // margins take effect.
                    v.layoutParams = layoutParams
                }
            }
        }
        // Returns true for every event, so this view keeps getting the MOVE events that follow its
        // DOWN; UP and CANCEL change nothing.
        return true
    }
}
