// Stand-in for AMap's com.amap.api.location.AMapLocationListener.
package com.amap.api.location

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
