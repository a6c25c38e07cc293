package com.app.main.ui.camera

import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import common.utils.lib.core.ToastUtils
import kotlinx.coroutines.delay

/**
 * Shows the saved message, waits, then re-reads the camera state.
 */
suspend fun HomeCameraActivity.saveToAlbum() {
    resetPreview()
    ToastUtils.show("已保存到相册")
    // Waits 500 ms after the message before reading the camera state.
    delay(500)
    showHomeCameraViews()
}
