package app.core.shared.shared.countdown.countdown

import java.io.Serializable

/** A countdown event; [month] runs 1-12, [id] 0 means not stored yet. */
class EventItem(
    var id: Long = 0,
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var title: String = ""
) : Serializable
