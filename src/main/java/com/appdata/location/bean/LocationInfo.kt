/*
 * Carries a location result as plain fields. Each field can change only through its set method,
 * and anything never set keeps its default: 0, an empty string or 0.0.
 */
package com.appdata.location.bean

/** The result LocationHelper hands on: state 1 is a fix (with its address), 0 a failure. */
class LocationInfo {
    var state = 0; private set
    var code = ""; private set
    var province = ""; private set
    var city = ""; private set
    var district = ""; private set
    var aoiName = ""; private set
    var latitude = 0.0; private set
    var longitude = 0.0; private set

    fun setState(state: Int) { this.state = state }
    fun setCode(code: String) { this.code = code }
    fun setProvince(province: String) { this.province = province }
    fun setCity(city: String) { this.city = city }
    fun setDistrict(district: String) { this.district = district }
    fun setAoiName(aoiName: String) { this.aoiName = aoiName }
    fun setLatitude(latitude: Double) { this.latitude = latitude }
    fun setLongitude(longitude: Double) { this.longitude = longitude }
}
