// Stand-in for AMap's AMapLocationListener, as the app imports it (app.sdk.amap.client.OnLocationListener).
package app.sdk.amap.client

import com.amap.api.location.AMapLocation

fun interface OnLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
