/*
 * Drives SplashActivity under Robolectric against StandInServer, setting the installed version
 * code so that the server's answer leads to home, to a forced update or to an optional update
 * dialog. Each test builds the activity with start, then pumps the main looper with runUntil while
 * network work finishes on other threads. It then checks where the splash went: the next started
 * activity, the saved preferences, the catalogue held in MyApp and in the database, the heartbeat
 * service and job, and the ad SDK state. Each server flag a test sets is reset in finally, so
 * later tests see the default server.
 */
package com.zentatia.trot.view.activity

import android.app.job.JobScheduler
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.prefs.PrefsReader
import com.lorratix.adfactory.AdsMobile
import com.zentatia.trot.R
import com.zentatia.trot.database.AppDatabase
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.service.AppService
import com.zentatia.trot.service.JobHbService
import com.zentatia.trot.view.activity.Catalogue.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = StandInServer.startForApp()
    private val app = RuntimeEnvironment.getApplication() as MyApp

    /** Starts the launcher as this app version. */
    private fun start(version: Int): SplashActivity {
        // Rewriting versionCode before setup makes SplashActivity read this value; the tests use 0
        // for below the minimum, 1 for below the popup version, and 2 for a version that passes
        // both.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = version
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** Runs the main looper, with the network on its own threads, until done. */
    private fun runUntil(done: () -> Boolean) {
        // Polls for up to 10 s of wall time, and the sleep lets the network threads progress
        // between looper idles.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Asserting done at the end makes a timeout fail the test instead of returning quietly.
        assertTrue(done())
    }

    /**
     * Null until any dialog has been shown; the cast throws if the latest dialog is not an
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun logsInSavesTheSettingsAndOpensHomeOnTheCatalogue() {
        val splash = start(2)
        runUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(PrefsReader.getString2(app, "UserKey")!!.isNotEmpty())
        assertTrue(PrefsReader.getBoolean2(app, "UGroup", false))
        assertTrue(PrefsReader.getBoolean2(app, "EnableReviewPopup", false))
        assertEquals("market://details?id=com.zentatia.trot", PrefsReader.getString2(app, "MarketUrl"))
        assertEquals(10, app.wholeLinkArr.size)
        assertEquals(101, app.wholeLinkArr[0].appLinkId)
        assertEquals(3, app.wholeGroupArr.size)
        assertTrue(app.wholeSpcArr.isNotEmpty())
        // Ad setup is awaited on its own, apart from isFinishing.
        runUntil { AdsMobile.initialized }
        var stored = 0
        // The read runs on its own thread, and join waits for it, so stored holds the count before
        // the assert.
        thread { stored = AppDatabase.instance!!.linkDao().getAllFromRAM().size }.join()
        assertEquals(10, stored)
        val heartbeat = shadowOf(app).nextStartedService
        // getIntExtra defaults to 0, so a missing CMD extra fails the pair comparison.
        assertEquals(AppService::class.java.name to 1, heartbeat.component!!.className to heartbeat.getIntExtra("CMD", 0))
        // single() also fails when zero jobs or more than one job are pending.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(JobHbService::class.java.name, job.service.className)
    }

    @Test
    fun homeWaitsForALateAdServerAndShowsTheMainBannerAndARefusalStillOpensIt() {
        val held = CountDownLatch(1)
        // The latch keeps the server from answering the ad list until countDown, so the catalogue
        // arrives while the ads are still pending.
        server.adListHeld = held
        val splash = try {
            start(2).also { splash ->
                runUntil { app.wholeLinkArr.size == 10 } // the catalogue is stored
                // The wait and idle give the splash a chance to leave early; it must still be
                // showing because the ad list has not come.
                Thread.sleep(200)
                shadowOf(Looper.getMainLooper()).idle()
                assertFalse(splash.isFinishing)
            }
        } finally {
            server.adListHeld = null
            held.countDown()
        }
        runUntil { splash.isFinishing }
        // Home is built from the intent the splash started, so it gets the same extras.
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor { home.findViewById<View>(R.id.banner_layout).visibility == View.VISIBLE }

        // With the ad server refusing, the splash must still reach home while the ad SDK stays
        // uninitialised.
        server.adRefused = true
        try {
            val again = start(2)
            runUntil { again.isFinishing }
            assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
            assertFalse(AdsMobile.initialized)
        } finally {
            server.adRefused = false
        }
    }

    @Test
    fun belowTheMinimumVersionOnlyUpdateOrExit() {
        val splash = start(0)
        runUntil { dialog()?.isShowing == true }
        // On the forced-update dialog the negative button exits: the splash finishes with no
        // activity started.
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        runUntil { splash.isFinishing }
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun belowThePopupVersionLaterGoesOnHome() {
        val splash = start(1)
        runUntil { dialog()?.isShowing == true }
        // updateChecked stays false while the optional dialog waits for an answer.
        assertFalse(splash.updateChecked)
        // Here the negative button means later, and the splash goes on to home.
        dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        runUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
