package com.app.main.ui.camera

import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import common.utils.lib.core.ToastUtils
import kotlinx.coroutines.delay

/**
 * Back to the live camera: shows the saved message, waits, then shows the controls again.
 */
suspend fun HomeCameraActivity.saveToAlbum() {
    resetPreview()
    ToastUtils.show("已保存到相册")
    // Waits 500 ms after the message before showing the controls.
    delay(500)
    showHomeCameraViews()
}
