package appdata.bean.core.local

/**
 * One saved photo record (a row of the photo table); images is a JSON list of file paths.
 */
class PhotoDao {
    var selected = false
    var name = ""
    var createTime = 0L
    var status = 0
    var type = 0
    var images = ""
}
