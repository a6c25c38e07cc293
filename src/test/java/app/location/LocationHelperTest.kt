/*
 * Checks how LocationHelper turns the last known GPS fix and geocoder addresses into LocationInfo.
 * Before each test a fix at 22.28, 114.16 is set. locate feeds the geocoder shadow a list of
 * addresses, registers a listener, runs the main looper and returns what the listener received.
 */
package app.location

import android.content.Context
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.location.amap.client.LocationHelper
import com.appdata.location.bean.LocationInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocationHelperTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    private val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun fix() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.28; longitude = 114.16 })
    }

    /**
     * Uses the city for both adminArea and locality, sets a fixed sub-locality and takes an
     * optional postal code.
     */
    private fun address(country: String, city: String, code: String? = null) = Address(Locale.CHINA).apply {
        countryCode = country; adminArea = city; locality = city; subLocality = "中西区"; postalCode = code
    }

    private val helper by lazy { LocationHelper() }

    private fun locate(vararg addresses: Address): LocationInfo {
        shadowOf(helper.mLocationClient.geocoder).setFromLocation(addresses.toList())
        var result: LocationInfo? = null
        helper.setListener(object : LocationHelper.LocationCallback {
            override fun onLocationResult(locationInfo: LocationInfo?) { result = locationInfo }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // Fails with a NullPointerException if the callback did not run during the idle.
        return result!!
    }

    @Test
    fun hongKongAndMacauGetFixedCodes() {
        val hk = locate(address("HK", "香港特别行政区"))
        assertEquals(1, hk.state)
        // Hong Kong and Macau get fixed codes although the address has no postal code, and the
        // latitude comes from the GPS fix.
        assertEquals("810000", hk.code)
        assertEquals("香港特别行政区", hk.city)
        assertEquals(22.28, hk.latitude, 1e-9)
        assertEquals("820000", locate(address("MO", "澳门特别行政区")).code)
    }

    @Test
    fun outsideChinaOrWithoutFixFails() {
        val info = locate(address("CN", "深圳市", "518000"))
        assertEquals(1, info.state)
        // For a CN address, the postal code becomes the code and the sub-locality becomes the
        // district.
        assertEquals("518000", info.code)
        assertEquals("中西区", info.district)
        assertEquals(0, locate(address("US", "Seattle", "98101")).state)
        // A success right after a failure shows that the failed state does not persist.
        assertEquals(1, locate(address("CN", "深圳市", "518000")).state)
        // Without a last known fix, the result fails even for a CN address.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        assertEquals(0, locate(address("CN", "深圳市", "518000")).state)
    }
}
