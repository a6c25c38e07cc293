// Stand-in for AMap's com.amap.api.location.AMapLocationClient.
// startLocation takes the device's last known position from Android's LocationManager (GPS, then network) and its
// address from android.location.Geocoder, and hands the listener one AMap-style location on the main thread.
package com.amap.api.location

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.Locale

class AMapLocationClient(private val context: Context) {
    private var listener: AMapLocationListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private val locate = Runnable { listener?.onLocationChanged(locate()) }

    /** The geocoder asked for addresses (under Robolectric, its shadow gives the answers). */
    val geocoder = Geocoder(context, Locale.CHINA)

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {}

    fun startLocation() {
        handler.post(locate)
    }

    fun stopLocation() {
        handler.removeCallbacks(locate)
    }

    @Suppress("DEPRECATION", "MissingPermission")
    private fun locate(): AMapLocation {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            ?: return AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION)
        val address = try {
            geocoder.getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            return AMapLocation(AMapLocation.ERROR_CODE_FAILURE_CONNECTION, fix.latitude, fix.longitude)
        } ?: return AMapLocation(AMapLocation.LOCATION_SUCCESS, fix.latitude, fix.longitude)
        // AMap covers China only: elsewhere it gives no area code. The geocoder has no AMap area code: its postal code
        // (or, where there is none, the region code) stands in.
        val inChina = address.countryCode in listOf("CN", "HK", "MO", "TW")
        return AMapLocation(
            AMapLocation.LOCATION_SUCCESS, fix.latitude, fix.longitude,
            address.adminArea.orEmpty(), address.locality.orEmpty(), address.subLocality.orEmpty(),
            address.featureName.orEmpty(), address.premises.orEmpty(),
            if (inChina) address.postalCode ?: address.countryCode else "",
        )
    }
}
