/*
 * Edits one EventItem, passed as the "item" extra, with a title field and a DatePicker. On save it
 * copies both into the item, stores it through the countdown CameraRepository, and closes the
 * screen.
 */
package com.lorleno.xnkdkd.epdkdks.cojsnnjd

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import app.core.shared.shared.countdown.countdown.EventItem
import app.core.shared.shared.countdown.storage.CameraRepository
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.th.magnifier.quying.R

/** Title and date of one countdown event; saving stores it and closes. */
class EventEditActivity : BaseActivity2() {
    override fun getLayoutId() = R.layout.activity_event_edit
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The cast fails if the extra is missing, so callers must open this screen through
        // EditLauncher.
        val item = intent.getSerializableExtra("item") as EventItem
        val title = findViewById<EditText>(R.id.et_title)
        val date = findViewById<DatePicker>(R.id.dp_date)
        title.setText(item.title)
        // A new item has year 0, so the picker keeps its default date. DatePicker months run 0-11,
        // so a stored month of 3 becomes 2 here.
        if (item.year > 0) date.updateDate(item.year, item.month - 1, item.day)
        findViewById<Button>(R.id.bt_save).setOnClickListener {
            item.title = title.text.toString()
            item.year = date.year
            // This converts back to the stored 1-12 range; picker month 2 is saved as 3.
            item.month = date.month + 1
            item.day = date.dayOfMonth
            // An item with id 0 is inserted, and any other id is updated.
            CameraRepository.save(item)
            finish()
        }
    }
}
