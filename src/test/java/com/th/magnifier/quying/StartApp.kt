package com.th.magnifier.quying

import android.graphics.Bitmap
import android.graphics.Canvas
import com.lorleno.xnkdkd.epdkdks.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.BackendServer
import server.TranslationServer
import java.io.File

/**
 * The app's launcher under Robolectric, its host (README: `mvn -B test-compile exec:exec@start`):
 * starts the stand-in servers on loopback and points the app's server settings at them, boots the
 * application, starts MainActivity and writes what its screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        System.setProperty("server_url_1", BackendServer(0).start().url)
        System.setProperty("server_url_3", TranslationServer(0).start().url)
        val decor = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("MainActivity is showing; its screen is in ${png.absolutePath}")
    }
}
