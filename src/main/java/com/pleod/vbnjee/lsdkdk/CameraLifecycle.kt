package com.pleod.vbnjee.lsdkdk

/**
 * A camera watermark label: its layout type (1..15), whether it is the selected one, its name, and where it was last
 * dragged to inside the preview (left/top margins, -1 until dragged).
 */
class CameraLifecycle(var type: Int, var select: Boolean, var name: String) {
    @set:JvmName("updateLeft")
    var left = -1

    @set:JvmName("updateTop")
    var top = -1

    fun setLeft(left: Int) { this.left = left }
    fun setTop(top: Int) { this.top = top }
}
