/*
 * Shows a bottom sheet that cannot be cancelled, with a three-column grid of fixed labels, and
 * keeps at most one of them selected. The constructor builds the labels, and onCreate hands them
 * to the adapter. Taps go through onItemClick, which resets the select flags, tells the listener
 * and redraws the grid. One icon clears the selection and calls onReset, and the other only
 * dismisses.
 */
package com.app.main.ui.camera.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.app.main.ui.camera.adapter.LabelAdapter
import com.pleod.vbnjee.lsdkdk.CameraLifecycle
import com.th.magnifier.quying.R

class LabelPickerDialog(context: Context) : BottomSheetDialog(context, 2131755723) {

    private var adapter: LabelAdapter? = null
    private var labels: MutableList<CameraLifecycle> = mutableListOf()

    private var listener: OnLabelSelectedListener? = null

    /**
     * Ids run from 1 to 15 in the order added, and every entry starts unselected.
     */
    init {
        labels.add(CameraLifecycle(1, false, "考勤打卡"))
        labels.add(CameraLifecycle(2, false, "甜心小兔熊"))
        labels.add(CameraLifecycle(3, false, "新年好柿"))
        labels.add(CameraLifecycle(4, false, "五彩小花"))
        labels.add(CameraLifecycle(5, false, "蓝色剪贴板"))
        labels.add(CameraLifecycle(6, false, "春日踏青"))
        labels.add(CameraLifecycle(7, false, "恭喜发财"))
        labels.add(CameraLifecycle(8, false, "粉色气泡框"))
        labels.add(CameraLifecycle(9, false, "蛇年发财"))
        labels.add(CameraLifecycle(10, false, "好物安利"))
        labels.add(CameraLifecycle(11, false, "鸭鸭打气"))
        labels.add(CameraLifecycle(12, false, "线条小狗"))
        labels.add(CameraLifecycle(13, false, "橙色贴板"))
        labels.add(CameraLifecycle(14, false, "生日快乐"))
        labels.add(CameraLifecycle(15, false, "财神送福"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(2131427505)
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the sheet, so the two icons below are the
        // only controls for closing or clearing.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<ImageView>(R.id.iv_off)!!.setOnClickListener { view -> onClearClick(view) }
        findViewById<ImageView>(R.id.iv_off_down)!!.setOnClickListener { view -> onDismissClick(view) }

        // With three columns, the fifteen labels fill five rows.
        val layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = layoutManager

        adapter = LabelAdapter(context)
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter

        adapter!!.리해양리널널 { given, view, position ->
            onItemClick(given, view, position)
        }

        adapter!!.양양널리양(labels)
    }

    /**
     * Clears every flag before setting the tapped one, so exactly one stays selected; tapping
     * position 4 after position 0 leaves only index 4 true. A full redraw is needed because the
     * old selection could be anywhere.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.data.forEach { label ->
            (label as CameraLifecycle).select = false
        }
        val item = adapter.data[position] as CameraLifecycle
        item.select = true
        listener?.onItemSelected(item)
        adapter.notifyDataSetChanged()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    // Notifies the listener and clears the current selection.
    private fun onClearClick(view: View) {
        listener?.onReset()
        adapter?.data?.forEach { label ->
            label.select = false
        }
        adapter?.notifyDataSetChanged()
    }

    fun setListener(listener: OnLabelSelectedListener) {
        this.listener = listener
    }

    /**
     * Does nothing until onCreate has created the adapter.
     */
    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * onItemSelected receives the label with select already true, and onReset fires before the
     * flags are cleared.
     */
    interface OnLabelSelectedListener {
        fun onItemSelected(label: CameraLifecycle)
        fun onReset()
    }
}
