package com.lorleno.xnkdkd.epdkdks.camera

import com.app.main.ui.camera.saveToAlbum
import kotlinx.coroutines.CoroutineScope

/** What the cancel button runs on the main thread once the capture is stopped. */
internal class CaptureCompletion(private val activity: HomeCameraActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveToAlbum()
}
