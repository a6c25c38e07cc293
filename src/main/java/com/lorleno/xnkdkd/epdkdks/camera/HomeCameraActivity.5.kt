package com.lorleno.xnkdkd.epdkdks.camera

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.app.core.ui.base.BaseActivity2
import com.location.data.model.CityInfo
import com.common.app.holder.AppHolder
import com.th.magnifier.quying.R
import app.location.amap.client.FormatPickerDialog
import app.location.amap.client.LocationCache
import app.location.amap.client.LocationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class HomeCameraActivity : BaseActivity2() {
    private var cameraProvider: ProcessCameraProvider? = null
    private var cameraSelector: CameraSelector? = null
    
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var photoUri: Uri? = null
    private var cameraView: View? = null
    private var cameraFacing = 0
    private lateinit var displayManager: Lazy<*>

    private fun showHomeCameraViews() {
        findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = View.VISIBLE
        findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.home_camera_chronometer).visibility = View.GONE
        findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.GONE
        // A cameraFacing above 1 shows only the continuous-shooting tip. Otherwise the tip is
        // hidden and the watermark, location and mark views are shown.
        if (cameraFacing > 1) {
            findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.home_camera_image_cancel).visibility = View.GONE
    }
    private fun setPhotoUri(uri: Uri) {
        photoUri = uri
    }
    private fun fetchCityLocation(){
        // The location row stays hidden behind the progress bar until the callback fires. The
        // callback restores it whether or not locating succeeded.
        findViewById<LinearLayout>(R.id.ll_weizhi_nom).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_weizhi_progress).visibility = View.VISIBLE

        LocationHelper.getInstance().setListener(object : LocationHelper.LocationCallback{
            override fun onCityLocated(city: CityInfo) {
                findViewById<LinearLayout>(R.id.ll_weizhi_nom).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.pb_weizhi_progress).visibility = View.GONE
                // A state of 1 is handled as a successful fix. Any other state only shows a
                // message and caches nothing.
                if(city.state ==1){
                     // The cached label is city·aoiName, falling back to city·district when
                     // aoiName is null or empty. For example, city "A" and district "B" with no
                     // aoiName give "A·B".
                     if(city.aoiName.isNullOrEmpty()){
                        LocationCache.put("location_city_aoiname",
                            city.city +"·"+ city.district )
                    }else{
                         LocationCache.put("location_city_aoiname",
                             city.city +"·"+ city.aoiName )

                     }
                     // Coordinates are cached as strings, so readers must parse them back to
                     // numbers.
                     LocationCache.put("location_city_latitude", city.latitude.toString())
                     LocationCache.put("location_city_longitude", city.longitude.toString())
                     startTimer(this@HomeCameraActivity)
                     // refreshAdapter is only called when a state instance exists.
                     if (getCameraStateInstance(this@HomeCameraActivity) != null) {
                         getCameraStateInstance(this@HomeCameraActivity)!!.refreshAdapter()
                     }
                }else{
                    // Without a network the message asks for a connection. With one,
                    // isCaptureActive picks between the location-failed and turn-on-location
                    // messages.
                    if (isNetworkAvailable()){
                       if( isCaptureActive( this@HomeCameraActivity)){
                           FormatPickerDialog.showMessage("定位失败")
                       }else{
                           FormatPickerDialog.showMessage("请打开系统定位开关")
                       }

                    }else{
                        FormatPickerDialog.showMessage("请连接网络")
                    }


                }

            }
          })
    }

    private fun initHomeCameraView() {
             
        // Views change only after a 200 ms delay, and the work runs on Dispatchers.Main because
        // view access must happen on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            delay(200L)
            findViewById<ImageView>(R.id.home_camera_image_back).visibility = View.VISIBLE
            findViewById<TextView>(R.id.home_camera_image_proportion).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.home_camera_image_switch).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.home_camera_left_all).visibility = View.VISIBLE
            findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.home_camera_complete_all).visibility = View.GONE
            findViewById<ImageView>(R.id.home_camera_image_take_picture).visibility = View.VISIBLE
            // The watermark, location and mark views are shown only when getPreviewContainerView
            // returns 0. Otherwise they keep their current visibility.
            if (getPreviewContainerView(this@HomeCameraActivity) == 0) {
                findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
            }
        }


    }
      /**
       * Returns true only for Wi-Fi, cellular or Ethernet, or for the WIFI and MOBILE types before
       * API 23. Other transports count as unavailable, and so does a missing ConnectivityManager.
       */
      fun isNetworkAvailable(): Boolean {
        val connectivityManager = AppHolder.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23+ 使用新的网络API
            if (connectivityManager == null) return false
            // With no active network the capabilities are null, so the check returns false.
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            // API 22及以下使用旧的网络API
            if (connectivityManager == null) return false
            // activeNetworkInfo is deprecated but is the only choice on this older path.
            @Suppress("DEPRECATION")
            val activeNetwork = connectivityManager.activeNetworkInfo
            activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                    activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
        }
    }
    // 缓存所有UI元素引用
    private lateinit var viewCache: Map<Int, View>
}
