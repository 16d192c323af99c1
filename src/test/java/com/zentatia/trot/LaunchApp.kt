package com.zentatia.trot

import android.app.Activity
import android.app.Service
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The start command (mvn -q test -Dtest=LaunchApp): starts the stand-in server, launches the manifest's
 * launcher and runs it to the home screen and its main banner, prints that screen and saves it as target/home.png.
 * Its companion plays the system's part for a job checked from there: runUntil opens the activities the
 * app starts, runs the services it starts and goes back to the screen below when one finishes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", instrumentedPackages = ["retrofit2"])
class LaunchApp {
    /**
     * Retrofit chooses its callback thread from java.vm.name when it is first loaded, so this has
     * to run before any Builder is made; toHome below makes the first network call.
     */
    init {
        Catalogue.answerOnMainThread() // as on a device: Retrofit answers on the main thread
    }

    @Test
    fun launch() {
        val home = toHome()
        // toHome waits only for a filled list, and the banner can show later.
        runUntil { home.findViewById<View>(R.id.banner_layout).isShown } // the main banner
        println("LaunchApp: ${home.javaClass.name}")
        texts(home.window.decorView).forEach { println("  $it") }
        val root = home.window.decorView
        // The decor view has a size only after setup's layout pass, and createBitmap throws on a
        // zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory.
        val png = File("target/home.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("LaunchApp: saved ${png.absolutePath}")
    }

    companion object {
        /** The app's screens, the top one last. */
        @JvmField val screens = ArrayList<ActivityController<out Activity>>()
        private val services = HashMap<String, ServiceController<out Service>>()

        @JvmStatic val screen: Activity get() = screens.last().get()

        @Suppress("UNCHECKED_CAST")
        private fun open(intent: Intent) {
            // The screen below is paused and stopped as a covered activity would be; runUntil
            // resumes it when the one above finishes.
            screens.lastOrNull()?.pause()?.stop()
            // setup() runs create, start, postCreate and resume and makes the screen visible, so
            // it is laid out and on top.
            screens += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        }

        @Suppress("UNCHECKED_CAST")
        private fun start(intent: Intent) {
            val name = intent.component!!.className
            val running = services[name]
            // A service that stopped itself gets a fresh instance through create(), as on a
            // device, rather than a second command to the old one.
            if (running != null && !shadowOf(running.get()).isStoppedBySelf) running.withIntent(intent).startCommand(0, 0)
            else services[name] = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 0)
        }

        /** Runs the app, with the network on its own threads and its clock moving on as on a device, until done or 20 s; whether done. */
        @JvmStatic
        fun runUntil(done: () -> Boolean): Boolean {
            val app = RuntimeEnvironment.getApplication()
            val end = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < end) {
                // idleFor moves the looper's clock on by 20 ms so posted delays come due; the
                // sleep below gives network threads real time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                // Only this app's own components are opened; an intent for another package could
                // not be loaded by Class.forName and is dropped.
                shadowOf(app).nextStartedActivity?.let { if (it.component?.packageName == app.packageName) open(it) }
                shadowOf(app).nextStartedService?.let { if (it.component?.packageName == app.packageName) start(it) }
                // filter copies the list first, so screens can be changed inside the loop.
                for (finished in screens.filter { it.get().isFinishing }) {
                    val top = finished === screens.last()
                    screens.remove(finished)
                    // Only the top screen was resumed; the ones below were already paused and
                    // stopped by open.
                    if (top) finished.pause().stop()
                    finished.destroy()
                    // restart() and then resume() bring the screen below back to the front, as
                    // after Back.
                    if (top && screens.isNotEmpty()) screens.last().restart().resume()
                }
                Thread.sleep(20)
            }
            return done()
        }

        /** The stand-in server and the launcher, run until the home screen shows the catalogue. */
        @JvmStatic
        fun toHome(): MainActivity {
            StandInServer.startForApp()
            val app = RuntimeEnvironment.getApplication()
            open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            // Home counts as ready once any shown RecyclerView has items; a MainActivity with only
            // empty lists keeps waiting until the 20 s limit.
            runUntil { (screens.lastOrNull()?.get() as? MainActivity)?.let { home -> lists(home.window.decorView).any { (it.adapter?.itemCount ?: 0) > 0 } } == true }
            // If the wait timed out with another screen on top, this cast throws.
            return screen as MainActivity
        }

        /**
         * Depth first, each parent before its children, which gives texts its layout order.
         */
        private fun views(v: View): List<View> =
            if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

        private fun lists(root: View) = views(root).filterIsInstance<RecyclerView>().filter { it.isShown }

        /** The texts a user sees on the screen, in layout order. */
        @JvmStatic
        fun texts(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }
    }
}
