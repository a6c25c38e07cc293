/*
 * Wraps one AMap location client and turns each fix into a single shared LocationInfo that is
 * passed to the current callback. getInstance lazily builds the helper, and its init block runs
 * initLocation, which creates the client, registers locationCallback and applies the options.
 * setListener swaps in a callback and restarts positioning, and each delivered result stops the
 * client again. A result gets state 1 with region data, or state 0 when the fix failed or had no
 * adCode.
 */
package app.location.amap.client

import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.AMapLocationClientOption
import com.appcore.base.app.BaseApplication
import com.appdata.location.bean.LocationInfo

class LocationHelper {

    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption


    @JvmField
    var listener: LocationCallback? = null


    /**
     * One object is reused for every result and changed in place, so any field that a branch does
     * not write keeps its value from an earlier fix.
     */
    val locationInfo = LocationInfo()

    fun setListener(listener: LocationCallback) {
        if (mLocationClient != null) {
            this.listener = listener
            // Stopping before starting gives the new listener a fresh fix instead of waiting on
            // the cycle already running.
            mLocationClient.stopLocation() //重新定位
            mLocationClient.startLocation()
        }
    }

    interface LocationCallback {
        fun onLocationResult(locationInfo: LocationInfo?)
    }

    /**
     * This is declared above the init block so it is already assigned when initLocation registers
     * it; moving it below init would register an unassigned value.
     */
    val locationCallback = AMapLocationListener { location ->
        if (location != null) {
            if (location.errorCode == 0) {
                Log.e(
                    "123:",
                    "province:" + location.province +
                            "=city:" + location.city +
                            "=district" + location.district
                )
                Log.e(
                    "123:",
                    "poiName:" + location.poiName + "=aoiName:" + location.aoiName
                )
                Log.e("123:", "amapLocation:$location")
                //判断定位结果是否为中国
                if (TextUtils.isEmpty(location.adCode)) {
                    //不是中国,定位失败
                    locationInfo.setState(0)
                //国内
                } else {

                    // A city whose name contains 香港 gets the fixed code 810000, and one containing
                    // 澳门 gets 820000. These two cases write only city, state, code and
                    // coordinates, so province, district and aoiName stay as they were. Every
                    // other city copies all fields and uses the fix's own adCode.
                    when {
                        location.city.contains("香港") -> {
                            locationInfo.setCity(location.city)
                            locationInfo.setState(1)
                            locationInfo.setCode("810000")
                            locationInfo.setLatitude(location.latitude)
                            locationInfo.setLongitude(location.longitude)
                        }
                        location.city.contains("澳门") -> {
                            locationInfo.setCity(location.city)
                            locationInfo.setState(1)
                            locationInfo.setCode("820000")
                            locationInfo.setLatitude(location.latitude)
                            locationInfo.setLongitude(location.longitude)
                        }
                        else -> {

                            locationInfo.setProvince(location.province) //设置省
                            locationInfo.setCity(location.city) //设置市
                            locationInfo.setDistrict(location.district) //设置区
                            locationInfo.setAoiName(location.aoiName) //设置区最近街道信息
                            locationInfo.setLatitude(location.latitude) //设置纬度
                            locationInfo.setLongitude(location.longitude) //设置经度
                            locationInfo.setState(1)
                            locationInfo.setCode(location.adCode)//设置code
                        }
                    }

                }
            } else {
                //定位失败
                locationInfo.setState(0)
            }

            // This is called only for a non-null location, after state is set, whether the fix
            // succeeded or failed.
            listener?.onLocationResult(locationInfo)
        }
        // This runs for every callback, including a null location, so positioning ends after each
        // delivery until setListener starts it again.
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
        }
    }

    init {
        initLocation()
    }

    companion object {

        /**
         * SYNCHRONIZED means that concurrent first calls to getInstance build one helper, and so
         * one client.
         */
        private val lazyInstance: Lazy<LocationHelper> = lazy(  LazyThreadSafetyMode.SYNCHRONIZED)
        { LocationHelper() }

        fun getInstance(): LocationHelper {
            return lazyInstance.value
        }
    }

    /**
     * This is called from init, so both lateinit fields are set before any other member runs.
     * Calling it again creates a new client and options, and the old client is no longer
     * referenced here.
     */
    fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(BaseApplication.Companion.getContext())
        mLocationClient.setLocationListener(locationCallback)
        //设置定位参数
        mLocationOption = AMapLocationClientOption()
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 设置是否返回地址信息
        mLocationOption.해널양리해해해(true)
        //设置是否自动停止定位
        mLocationOption.해양해양해널널해리(true)
        //是否持续定位
        mLocationOption.해해리리리널널양(true)
        //间隔
        mLocationOption.양양해양리양양리널해(10000)
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
    }

}
