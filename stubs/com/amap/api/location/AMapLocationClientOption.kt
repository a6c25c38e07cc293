// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (location request settings). The stand-in client
// always answers once with the address, so the settings are accepted and not used. Obfuscated setter names kept as the app calls them.
package com.amap.api.location

class AMapLocationClientOption {
    fun setLocationMode(mode: AMapLocationMode) = this
    fun 해널양리해해해(needAddress: Boolean) = this
    fun 해양해양해널널해리(value: Boolean) = this
    fun 해해리리리널널양(value: Boolean) = this
    fun 양양해양리양양리널해(interval: Long) = this

    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
}
