package com.zentatia.trot

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentatia.trot.view.activity.Catalogue
import com.zentatia.trot.view.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StandInServer
import java.io.File

/**
 * The start command (mvn -q test -Dtest=LaunchApp): starts the stand-in server, launches the manifest's
 * launcher and runs it to the home screen, prints that screen and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", instrumentedPackages = ["retrofit2"])
class LaunchApp {
    init {
        Catalogue.answerOnMainThread() // as on a device: Retrofit answers on the main thread
    }

    @Test
    fun launch() {
        val home = toHome()
        println("LaunchApp: ${home.javaClass.name}")
        texts(home.window.decorView).forEach { println("  $it") }
        val root = home.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/home.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("LaunchApp: saved ${png.absolutePath}")
    }

    companion object {
        /** Runs the main looper, with the network on its own threads, until done or 20 s. */
        @JvmStatic
        fun runUntil(done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return done()
        }

        @Suppress("UNCHECKED_CAST")
        private fun open(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

        /** The stand-in server and the launcher, followed from screen to screen until home shows the catalogue. */
        @JvmStatic
        fun toHome(): MainActivity {
            StandInServer.startForApp()
            val app = RuntimeEnvironment.getApplication()
            var screen = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            runUntil {
                if (screen !is MainActivity) shadowOf(screen).nextStartedActivity?.let { screen = open(it) }
                screen is MainActivity && lists(screen.window.decorView).any { (it.adapter?.itemCount ?: 0) > 0 }
            }
            return screen as MainActivity
        }

        private fun views(v: View): List<View> =
            if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

        private fun lists(root: View) = views(root).filterIsInstance<RecyclerView>().filter { it.isShown }

        /** The texts a user sees on the screen, in layout order. */
        @JvmStatic
        fun texts(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }
    }
}
