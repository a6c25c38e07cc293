/*
 * Shows stored countdown events and highlights the nearest upcoming one. On every resume,
 * refreshData re-reads all items from CameraRepository, hands them to the list adapter, and then
 * copies, sorts and filters them to pick the next future date for the timer header. Item buttons
 * save, edit or delete an entry and then refresh the screen. All views are looked up through
 * findViewCached, which fills viewCache lazily.
 */
package com.lorleno.xnkdkd.epdkdks.cojsnnjd

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.lorleno.xnkdkd.epdkdks.cojsnnjd.daldle.CountdownAdapter
import com.lorleno.xnkdkd.epdkdks.cojsnnjd.vidkdke.CountdownTimeView
import com.th.magnifier.quying.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import common.ad.kit.core.AdBannerHelper
import app.core.shared.shared.countdown.app.DeleteDialog
import app.core.shared.shared.countdown.countdown.EventItem
import app.core.shared.shared.countdown.storage.CameraRepository
import app.util.shared.shared.ClickBinder
import app.util.shared.shared.DateLabel
import app.util.shared.shared.StatusBarHelper

/**
 * 倒计时主页
 */
class CountdownActivity : BaseActivity2() {
    /**
     * Null until initView creates it, so the calls made before then through adapter?. do nothing.
     */
    private var adapter: CountdownAdapter? = null
    /**
     * Parses the "year年month月day日" strings built in the sort comparator; month and day are
     * inserted without zero padding.
     */
    private var dateFormat : SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")
    /**
     * Maps a view id to its found view so repeated refreshes skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Re-reads the repository on each return to the foreground, so changes made elsewhere show up
     * here.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshData(){
        val list = CameraRepository.getAll()
        // With no stored items, the else branch hides the scroll content and shows the
        // whole-screen empty state.
        if(list.size > 0){
            findViewCached<NestedScrollView>(R.id.ll_countdown)!!.visibility = View.VISIBLE
            findViewCached<LinearLayout>(R.id.ll_empty)!!.visibility = View.GONE

            // The adapter receives the repository order; only the copy below is sorted.
            adapter?.양양널리양(list)

            // Sorts a copy so the list just handed to the adapter is not reordered.
            val tempList = ArrayList<EventItem>()
            tempList.addAll(list)
            // Sorts in ascending order by calendar date, so the earliest event comes first.
            tempList.sortWith(Comparator { item1: EventItem, item2: EventItem ->
                val date1 = dateFormat.parse("${item1.year}年${item1.month}月${item1.day}日")
                val date2 = dateFormat.parse("${item2.year}年${item2.month}月${item2.day}日")
                date1.compareTo(date2)
            })

            // 筛选晚于当前时间的数据
            val dataList = ArrayList<EventItem>()
            // Keeps only items whose target midnight is still ahead; an item dated today has
            // already passed its midnight, so it gets a negative value and is dropped.
            for (item in tempList) {
                val time = getMillisUntil("${item.year}-${item.month}-${item.day}")
                if (time > 0) {
                    dataList.add(item)
                }
            }

            if(dataList.size > 0) {
                findViewCached<RelativeLayout>(R.id.tv_countdown_all)!!.visibility = View.VISIBLE
                findViewCached<RelativeLayout>(R.id.ll_countdown_date)!!.visibility = View.VISIBLE
                findViewCached<LinearLayout>(R.id.ll_countdown_empty)!!.visibility = View.GONE

                // Because the copy was sorted ascending, the first survivor is the soonest
                // upcoming event.
                val res = dataList[0]
                val time = getMillisUntil("${res.year}-${res.month}-${res.day}")
                // Starts the header timer with the millisecond gap to that event's midnight.
                findViewCached<CountdownTimeView>(R.id.tv_countdown_time)!!.setCDownDuration(time)

                findViewCached<TextView>(R.id.tv_countdown_date)!!.text =
                    "${res.year}.${res.month}.${res.day}  " +
                            DateLabel.format(res.year, res.month, res.day)
            } else {
                // Items exist but none is upcoming, so the header is replaced by its own empty
                // view.
                findViewCached<RelativeLayout>(R.id.tv_countdown_all)!!.visibility = View.GONE
                findViewCached<RelativeLayout>(R.id.ll_countdown_date)!!.visibility = View.GONE
                findViewCached<LinearLayout>(R.id.ll_countdown_empty)!!.visibility = View.VISIBLE
            }

        } else {
            findViewCached<NestedScrollView>(R.id.ll_countdown)!!.visibility = View.GONE
            findViewCached<LinearLayout>(R.id.ll_empty)!!.visibility = View.VISIBLE
        }
    }

    // 布局资源id
    override fun getLayoutId(): Int = 2131427423
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setup(this, findViewCached<RelativeLayout>(R.id.rl_top)!!)

        /*返回*/
        val backView = findViewCached<ImageView>(R.id.iv_back)
        backView!!.setOnClickListener { onBackClick(this, it)}

        /*recyclerview*/
        val layoutManager = object : LinearLayoutManager(this){
            // Returning false stops the RecyclerView from scrolling vertically by itself.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewCached<RecyclerView>(R.id.rv_countdown)!!.layoutManager = layoutManager
        adapter = CountdownAdapter()
        findViewCached<RecyclerView>(R.id.rv_countdown)!!.adapter = adapter

        /*添加*/
        val addView = findViewCached<ImageView>(R.id.iv_add)
        // Adding opens the editor with a new, empty EventItem.
        ClickBinder.bind(addView!!, object : ClickBinder.Listener {
            override fun onClick() {
                val item = EventItem()
                EditLauncher.open(this@CountdownActivity, item)
            }
        } )

        // item点击
        adapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, pos: Int ->
                onItemChildClick(
                this,
                adapter,
                view,
                pos
            )
        }
    }

    override fun initAd() {
        val adView = findViewCached<FrameLayout>(R.id.fl_n_a)!!
        AdBannerHelper.load(this, adView)
    }

    // 距离目标日期零点的毫秒数
    @SuppressLint("SimpleDateFormat")
    private fun getMillisUntil(endString: String): Long {
        val date = Date(System.currentTimeMillis())
        val cal = Calendar.getInstance()
        cal.time = date

        val df = SimpleDateFormat("yyyy-MM-dd")
        val endDate: Date = df.parse(endString)

        val endCal = Calendar.getInstance()
        endCal.time = endDate
        endCal.set(Calendar.HOUR_OF_DAY, 0)
        endCal.set(Calendar.MINUTE, 0)
        endCal.set(Calendar.SECOND, 0)
        endCal.set(Calendar.MILLISECOND, 0)
        return endCal.time.time - cal.time.time
    }

    private fun onBackClick(context: CountdownActivity, view: View) {
        finish()
    }

    /**
     * Dispatches on the id of the child view tapped inside the row at position.
     */
    private fun onItemChildClick(context: CountdownActivity, adapter: BaseQuickAdapter<*, *>, view: View,
                                 position: Int) {
        val item = adapter.getItem(position) as EventItem
        when (view.id) {
            // Saves the item and redraws the screen at once.
            R.id.iv_save_status -> {
                CameraRepository.save(item)
                context.refreshData()
                context.adapter?.entry?.setText("${item.id}")
            }

            R.id.iv_edit -> {
                EditLauncher.open(context, item)
                context.adapter?.entry?.setText("${item.id}")
            }

            R.id.iv_delete -> {
                // Deletion runs only from the dialog callback, after the user confirms.
                val deleteDialog = DeleteDialog(context)
                deleteDialog.callback = object : DeleteDialog.Callback {
                    override fun delete() {
                        CameraRepository.delete(item)
                        context.refreshData()
                        context.adapter?.entry?.setText("${item.id}")
                    }
                }
                deleteDialog.show()
            }
        }
    }

    /**
     * If findViewById returns null, the non-local return leaves before getOrPut stores anything,
     * so a later call tries the lookup again. The cache is keyed by id alone, so the first view
     * found for an id is reused for every later call.
     */
    private fun <T : View> findViewCached(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        } as T?
    }

}
