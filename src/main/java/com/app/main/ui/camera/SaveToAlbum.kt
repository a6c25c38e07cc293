package com.app.main.ui.camera

import common.message.core.util.FormatPickerDialog
import kotlinx.coroutines.delay

/**
 * Shows the saved message, waits, then re-reads the camera state.
 */
suspend fun HomeCameraActivity.saveToAlbum() {
    startCameraUpdates()
    FormatPickerDialog.showMessage("已保存到相册")
    // Waits 500 ms after the message before reading the camera state.
    delay(500)
    getCameraState()
}
