package com.lorleno.xnkdkd.epdkdks.camera

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorleno.xnkdkd.epdkdks.R
import com.lorleno.xnkdkd.epdkdks.base.BaseActivity2
import com.pleod.vbnjee.camera.CameraLifecycle
import storage.kv.core.core.PreferenceStore

open class HomeCameraActivity : BaseActivity2() {
    var cameraHelper: CameraLifecycle? = null
    /**
     * Lazy so the system service is looked up on first use, after the activity has a context, not
     * while the object is being built.
     */
    val displayManager by lazy { getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }

    // Picks the location layout by the helper's type; layouts with a city label
    // show the saved city/AOI name, or a default text when none is saved.
    fun viewLocationAOI(): View {
        // Read on every call, so a newly saved name shows on the next view built. An empty string
        // counts the same as no value.
        val cityoroiname: CharSequence? = PreferenceStore.getString("location_city_aoiname")
        // A null helper gives a null type, which falls through to the else branch.
        val type: Int? = cameraHelper?.type
        return when (type) {
            1 -> {
                // Inflated with no parent, so the root's layout params are not applied; the caller
                // must attach the returned view. Each call builds a new view.
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1, null)
                // This layout must contain city_int; if the lookup returns null, setting text
                // throws.
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            2 -> {
                // Layouts without a city label are returned as inflated, with no saved name
                // applied.
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3_fangliu, null)
                ouri
            }
            3 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3_linshiguidao, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            4 -> {
                val ouri =
                    LayoutInflater.from(this).inflate(R.layout.location3_nuverguidao, null)
                ouri
            }
            5 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3_tixing11, null)
                ouri
            }
            6 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location4_appbiaoqian, null)
                ouri
            }
            7 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location4_bg1, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            8 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location_fantubg1, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            9 -> {
                val ouri =
                    LayoutInflater.from(this).inflate(R.layout.location_topright, null)
                ouri
            }
            10 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1_2_yuandian, null)
                ouri
            }
            11 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1_2_yuandian_lefttorigh, null)
                ouri
            }
            12 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1_lefttorigh, null)
                ouri
            }
            13 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location2_2low, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
            14 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3, null)
                ouri
            }
            15 -> {
                val ouri = LayoutInflater.from(this).inflate(R.layout.location3_changfuhua, null)
                ouri
            }
            else -> {
                // Unknown or null types fall back to the same layout and label handling as type 1.
                val ouri = LayoutInflater.from(this).inflate(R.layout.location1, null)
                val titlText = ouri.findViewById<TextView>(R.id.city_int)
                if (cityoroiname.isNullOrEmpty()) {
                    titlText.text = "我在这里"
                } else {
                    titlText.text = cityoroiname
                }
                ouri
            }
        }
    }
}
