// Stand-in for AMap's com.amap.api.location.AMapLocation (the AMap location SDK is not on Maven): one location result.
// errorCode 0 is a fix; the address fields are "" when unknown, adCode is "" outside China.
package com.amap.api.location

class AMapLocation(
    val errorCode: Int,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val poiName: String = "",
    val aoiName: String = "",
    val adCode: String = "",
) {
    override fun toString() =
        "AMapLocation(errorCode=$errorCode, lat=$latitude, lon=$longitude, $province $city $district $poiName $aoiName, adCode=$adCode)"

    companion object {
        const val LOCATION_SUCCESS = 0
        const val ERROR_CODE_FAILURE_CONNECTION = 4
        const val ERROR_CODE_FAILURE_LOCATION = 13
    }
}
