// Stand-in for the ad service (banners, interstitials, reward and "ad, then run" calls). The real
// ad SDK is not available here: banners leave their container empty and every "ad, then run" call
// shows nothing and runs its continuation at once. copyFile is a plain file copy the app keeps here.
package common.ad.kit.core

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.ViewGroup
import java.io.File

object AdBannerHelper {

    fun adUnitId(): String = ""

    fun adContainer(): ViewGroup? = null

    fun load(activity: Activity, container: ViewGroup?) {}

    fun loadBanner(activity: Activity, container: ViewGroup?, type: Int = 0) {}

    fun showBanner(activity: Activity, container: ViewGroup?, type: Int) {}

    fun showAdBanner(activity: Activity, container: ViewGroup?, height: Int = 0, then: () -> Unit) = then()

    fun showInterstitial(activity: Activity, unitId: String, type: Int, flags: Int, then: () -> Unit) = then()

    fun runWhenReady(activity: Activity, then: () -> Unit) = then()

    fun showAdThen(activity: Activity, then: () -> Unit) = then()

    fun showThenRun(activity: Activity, then: () -> Unit) = then()

    fun shareAfterAd(activity: Activity, then: () -> Unit) = then()

    fun runDelayed(then: () -> Unit) = then()

    fun launchForResult(activity: Activity, intent: Intent, type: Int, requestCode: Int, then: () -> Unit) = then()

    fun pickImageIntent(): Intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    fun copyFile(src: String, dst: String) {
        File(src).copyTo(File(dst), overwrite = true)
    }
}
