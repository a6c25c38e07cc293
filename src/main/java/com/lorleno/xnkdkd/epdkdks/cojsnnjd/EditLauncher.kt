package com.lorleno.xnkdkd.epdkdks.cojsnnjd

import android.app.Activity
import android.content.Intent
import app.core.shared.shared.countdown.countdown.EventItem

/** Opens [EventEditActivity] on a new (id 0) or stored event. */
object EditLauncher {
    fun open(activity: Activity, item: EventItem) {
        activity.startActivity(Intent(activity, EventEditActivity::class.java).putExtra("item", item))
    }
}
