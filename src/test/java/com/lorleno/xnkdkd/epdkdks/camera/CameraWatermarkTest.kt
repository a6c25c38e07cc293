/*
 * Checks the watermark layer of HomeCameraActivity: choosing a label in the picker dialog, where
 * its view sits, how it can be dragged, how a location fix fills its text, the toasts for a failed
 * fix, and PreviewPlacementTask. The @Before step grants location permissions and runs
 * LocationHelper's initLocation before every test. Tests that need a fix seed the shadow
 * LocationManager and geocoder before opening the activity. pickLabel and locate tap and then
 * pump, so their effects are visible when they return.
 */
package com.lorleno.xnkdkd.epdkdks.camera

import android.Manifest
import android.app.Application
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.location.amap.client.LocationHelper
import com.app.main.ui.camera.PreviewPlacementTask
import com.app.main.ui.camera.adapter.LabelAdapter
import com.th.magnifier.quying.R
import common.utils.lib.core.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CameraWatermarkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    @Before
    fun grantLocation() {
        // Both location permissions are granted before initLocation. The geocoder on
        // LocationHelper's mLocationClient is the one the location test shadows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        LocationHelper.getInstance().initLocation()
    }

    private fun HomeCameraActivity.mark() = findViewById<FrameLayout>(R.id.home_camera_mark)

    /**
     * Returns the label list behind the picker's RecyclerView; its select flags show which label
     * is chosen.
     */
    private fun HomeCameraActivity.labels() =
        (labelPickerDialog!!.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as LabelAdapter).data

    private fun HomeCameraActivity.pickLabel(position: Int) {
        tap(R.id.ll_shuiyin)
        assertTrue(labelPickerDialog!!.isShowing)
        labelPickerDialog!!.findViewById<RecyclerView>(R.id.recycler_view)!!
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        pump(500)
    }

    /**
     * Taps the locate button and returns the latest toast, which may be an older one if this tap
     * showed none.
     */
    private fun HomeCameraActivity.locate(): String? {
        tap(R.id.ll_weizhi_nom)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun pickedLabelShowsItsWatermarkAtTheBottomLeftAndResetRemovesIt() {
        val a = openCamera()
        // Position 2 holds the label of type 3, and only it is flagged select. Its view sits 20 px
        // from the left with its bottom on the preview's bottom edge; for example, a preview
        // height of 1000 and a view height of 120 give topMargin 880.
        a.pickLabel(2)
        val dialog = a.labelPickerDialog!!
        assertFalse(dialog.isShowing)
        assertEquals(3, a.selectedLabel!!.type)
        assertEquals(listOf(3), a.labels().filter { it.select }.map { it.type })
        val mark = a.mark().getChildAt(0)
        val lp = mark.layoutParams as FrameLayout.LayoutParams
        assertEquals(20, lp.leftMargin)
        assertEquals(a.previewSize.height, lp.topMargin + mark.height)

        // Position 8 (type 9) spans the preview: left margin 0 and width equal to the preview
        // width.
        a.pickLabel(8)
        assertEquals(9, a.selectedLabel!!.type)
        assertEquals(0, (a.mark().getChildAt(0).layoutParams as FrameLayout.LayoutParams).leftMargin)
        assertEquals(a.previewSize.width, a.mark().getChildAt(0).width)

        // Reopening the picker reuses the same dialog. iv_off clears the choice, empties the mark
        // layer and unflags every label.
        a.tap(R.id.ll_shuiyin)
        assertSame(dialog, a.labelPickerDialog)
        dialog.findViewById<View>(R.id.iv_off)!!.performClick()
        assertNull(a.selectedLabel)
        assertEquals(0, a.mark().childCount)
        assertTrue(a.labels().none { it.select })
    }

    @Test
    fun dragKeepsTheWatermarkInsideThePreview() {
        val a = openCamera()
        a.pickLabel(0)
        val v = a.mark().getChildAt(0)
        // Sends down at (0,0), then move and up at (p,p), so one call drags the view by p on both
        // axes.
        fun drag(to: Float) = listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
            .forEach { (action, p) -> v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p, p, 0)) }
        // A drag far to the top-left clamps at a 20 px margin. A drag far the other way stops 20
        // px plus 45 px short of the right and bottom edges; for example, width 1080 and a 300 px
        // view give left 1080 - 20 - 300 - 45 = 715.
        drag(-5000f)
        assertEquals(20, a.selectedLabel!!.left)
        assertEquals(20, a.selectedLabel!!.top)
        drag(5000f)
        assertEquals(a.previewSize.width - 20 - v.width - 45, a.selectedLabel!!.left)
        assertEquals(a.previewSize.height - 20 - v.height - 45, a.selectedLabel!!.top)
        // The clamped position is kept on selectedLabel, and rebuilding the mark view places it
        // there again.
        a.addMarkView()
        assertEquals(a.selectedLabel!!.left, (a.mark().getChildAt(0).layoutParams as FrameLayout.LayoutParams).leftMargin)
    }

    @Test
    fun locationReachesTheWatermarkText() {
        // Seeds a GPS fix and one geocoder address before the activity opens, so the locate tap
        // can resolve them.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.54; longitude = 113.95 })
        shadowOf(LocationHelper.getInstance().mLocationClient.geocoder).setFromLocation(listOf(Address(Locale.CHINA).apply {
            countryCode = "CN"; adminArea = "广东省"; locality = "深圳市"; subLocality = "南山区"; premises = "科技园"; postalCode = "518000"
        }))
        val a = openCamera()
        a.pickLabel(0)
        // Before locating, the label shows its text for having no fix. After locating, it shows
        // the locality and premises joined by a dot, and SpUtils holds that name and the latitude.
        // The locate button is back and the progress bar hidden once the fix is done.
        assertEquals("我在这里", a.mark().findViewById<TextView>(R.id.city_int).text.toString())
        a.tap(R.id.ll_weizhi_nom)
        assertEquals("深圳市·科技园", SpUtils.getString("location_city_aoiname"))
        assertEquals("22.54", SpUtils.getString("location_city_latitude"))
        assertEquals("深圳市·科技园", a.mark().findViewById<TextView>(R.id.city_int).text.toString())
        assertTrue(a.shown(R.id.ll_weizhi_nom))
        assertFalse(a.shown(R.id.pb_weizhi_progress))
    }

    @Test
    fun failedFixSaysWhatIsMissing() {
        val a = openCamera()
        val cm = a.getSystemService(ConnectivityManager::class.java)
        // Failure reasons are checked in order: first no active network, then wifi but GPS
        // disabled, then both on with no fix seeded. Each case gives its own toast, and no place
        // name is stored.
        shadowOf(cm).setDefaultNetworkActive(false)
        assertEquals("请连接网络", a.locate())
        shadowOf(cm).setDefaultNetworkActive(true)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertEquals("请打开系统定位开关", a.locate())
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        assertEquals("定位失败", a.locate())
        assertTrue(SpUtils.getString("location_city_aoiname").isEmpty())
    }

    @Test
    fun previewPlacementShowsTheLastPictureInTheCurrentLayoutsView() {
        val a = openCamera()
        a.tap(R.id.home_camera_image_take_picture)
        pumpUntil { a.getPhotoUri() != null }
        // Runs the placement task by hand after a shot. In the default layout, view0 gets the last
        // picture as its background; with jigsaw on, view1 in the preview container does.
        PreviewPlacementTask(a).invoke()
        pumpUntil { a.findViewById<View>(R.id.view0).background != null }
        assertTrue(a.findViewById<View>(R.id.view0).background != null)
        a.tap(R.id.home_camera_image_jigsaw)
        val view1 = a.getPreviewContainer()!!.findViewById<View>(R.id.view1)
        PreviewPlacementTask(a).invoke()
        pumpUntil { view1.background != null }
        assertTrue(view1.background != null)
    }
}
