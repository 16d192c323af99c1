/*
 * Robolectric tests of the home screen's extra features, each on a fresh MainActivity built by
 * home(). Every test instance starts its own StandInServer, and these are the features covered:
 * the drawer menu served by that server and the hits its items report, the exit dialog and the
 * review popup on back, and the client-id fetch with its system-check exit. Two more cover the
 * offline alert and, in a sandbox that also instruments stubs.ads, the exit dialog's native ad.
 * The shared "CONFIG" preferences carry state between the steps of a test, such as review timing
 * and the saved client id.
 */
package com.zentatia.trot.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.view.View
import androidx.core.view.GravityCompat
import app.dialog.SystemCheckDialog
import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.etc.EnumAdsState
import com.zentatia.trot.R
import com.zentatia.trot.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.zentatia.trot.view.activity.Catalogue.waitFor
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class HomeExtrasTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server,
     * application and preference handles from these initialisers.
     */
    private val server = StandInServer.startForApp()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)

    init {
        Catalogue.answerOnMainThread()
    }

    private fun home(): MainActivity {
        // The static AppDatabase.instance is cleared before every build, so each MainActivity
        // starts without a database instance left by an earlier activity.
        AppDatabase.instance = null
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun drawerShowsTheServerMenuWhoseItemsOpenByTheirAct() {
        // Hits are counted before the screen opens, so later checks compare against this baseline
        // rather than an absolute number.
        val hits = server.hits("drawer_hit.php").size
        val home = home()
        home.findViewById<View>(R.id.open_drawer_cl).performClick()
        val root = home.binding.root
        // The bitmap is sized from the laid-out root, so drawing it into this canvas runs the
        // drawer's per-frame scroll that waitFor is watching for.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // The drawer slides open frame by frame as it is drawn (DrawerLayout.computeScroll).
        waitFor { root.draw(canvas); home.binding.drawer.isDrawerOpen(GravityCompat.START) }
        val menu = home.binding.navigationView.menu
        // The menu is filled after the drawer opens, so waitFor keeps checking until all four
        // items are there.
        waitFor { menu.size() == 4 }
        home.onBackPressed() // closes the drawer, and only that
        assertFalse(home.exitDialog!!.isShowing)
        // The 300 ms pause gives any stray report time to reach the server; an unchanged count
        // proves that opening the drawer sends none.
        Thread.sleep(300)
        assertEquals(hits, server.hits("drawer_hit.php").size) // an item is reported once it is tapped
        // Finds the menu item whose title matches exactly and fires its action. It returns the
        // next queued started intent, or null when nothing was started.
        fun tap(title: String): Intent? {
            menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }.itemId, 0)
            return shadowOf(home).nextStartedActivity
        }
        tap("트로트 라디오")!!.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://radio.example/trot", it.dataString) }
        tap("노래방")!!.let { assertEquals("com.android.vending", it.`package`); assertEquals("https://karaoke.example/", it.dataString) }
        // The two taps above should add exactly two hits, and waitFor allows for them arriving
        // late.
        waitFor { server.hits("drawer_hit.php").size == hits + 2 }
        // Compared as a set, so the check holds whichever order the two reports arrive in; the seq
        // values 11 and 12 belong to the two tapped items.
        assertEquals(setOf("11", "12"), server.hits("drawer_hit.php").drop(hits).map { it.params["seq"] }.toSet())
        assertEquals("market://details?id=com.zentatia.trot", tap(home.getString(R.string.nav_review))!!.dataString)
        assertTrue(tap(home.getString(R.string.nav_share_kakao))!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("?id=com.zentatia.trot"))
        // With activity checking on, Robolectric makes startActivity throw for an intent that no
        // installed activity resolves. The Kakao share therefore cannot start, and the screen
        // shows its not-installed toast instead.
        shadowOf(app).checkActivities(true)
        // The queue is emptied first, so the null from the next tap means the share started
        // nothing.
        shadowOf(home).clearNextStartedActivities()
        assertNull(tap(home.getString(R.string.nav_share_kakao)))
        assertEquals(home.getString(R.string.kakaotalk_not_install), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backShowsTheExitDialogWhoseCancelStaysAndWhoseExitEnds() {
        val home = home()
        home.onBackPressed()
        val first = home.exitDialog!!
        assertTrue(first.isShowing)
        first.findViewById<View>(R.id.cancel_tv).performClick()
        assertFalse(first.isShowing)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.exitDialog!!.isShowing)
        home.exitDialog!!.findViewById<View>(R.id.exit_tv).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun reviewShowsEverySevenDaysUntilItsButtonOpensTheStore() {
        // Turns the review popup on, so that the first back shows the review dialog rather than
        // the exit dialog.
        prefs.edit().putBoolean("EnableReviewPopup", true).commit()
        val home = home()
        home.onBackPressed()
        home.reviewDialog!!.findViewById<View>(R.id.cancel_tv).performClick()
        // Cancel drops the review dialog reference, and a back right after shows the exit dialog
        // instead, since the last-shown time has just been set.
        assertNull(home.reviewDialog)
        home.onBackPressed()
        assertNull(home.reviewDialog)
        home.exitDialog!!.findViewById<View>(R.id.cancel_tv).performClick()
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, so the stored time lies eight days in the
        // past, which is enough for the popup to be due again.
        val eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000
        prefs.edit().putLong("LastReviewPopupTime", eightDaysAgo).commit()
        home.onBackPressed()
        home.reviewDialog!!.findViewById<View>(R.id.review_btn).performClick()
        assertEquals("market://details?id=com.zentatia.trot", shadowOf(home).nextStartedActivity.dataString)
        // Once the review button is used, ReviewClicked stays true. Even with the time rewound
        // again, back then skips the review and shows the exit dialog.
        assertTrue(prefs.getBoolean("ReviewClicked", false))
        prefs.edit().putLong("LastReviewPopupTime", eightDaysAgo).commit()
        home.onBackPressed()
        assertNull(home.reviewDialog)
        assertTrue(home.exitDialog!!.isShowing)
    }

    @Test
    fun clientIdsAreFetchedWhenDueAndNoneShowTheSystemCheckThatEndsTheApp() {
        home()
        // The first home screen fetches the client id and saves ClientId1. A second one built
        // within the saved window must not fetch again, which the unchanged hit count shows.
        waitFor { prefs.getString("ClientId1", "") == "sc-client-7f3a" }
        val fetches = server.hits("get_sc_client.php").size
        home()
        assertEquals(fetches, server.hits("get_sc_client.php").size)
        // 61 × 60 × 1000 = 3,660,000 ms, so the saved time lies 61 minutes back and the next home
        // screen fetches again. The server then answers with its system-check response.
        prefs.edit().putLong("TimeToSavedClientId", System.currentTimeMillis() - 61 * 60 * 1000).commit()
        server.systemCheck = true
        try {
            val home = home()
            waitFor { ShadowDialog.getLatestDialog() is SystemCheckDialog }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.exit_tv).performClick()
            assertTrue(home.isFinishing)
        } finally {
            server.systemCheck = false
        }
    }

    @Test
    fun offlineTheListLoadShowsTheAlertWhoseOkEndsTheApp() {
        // Null network info for both Wi-Fi and mobile makes the device look offline to code that
        // asks the ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).apply {
            setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)
            setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        }
        val home = home()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(home.getString(R.string.alert_system_alarm_message), shadowOf(alert).message)
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button ends the app through a later step, so the test waits for isFinishing
        // instead of checking it straight away.
        waitFor { home.isFinishing }
    }

    @Test
    @Config(instrumentedPackages = ["retrofit2", "stubs.ads"])
    fun withTheAdLibraryBackShowsTheExitDialogWithItsNativeAd() {
        startAds()
        val home = home()
        // The exit dialog loads its ad while the screen starts, so back is pressed only once
        // adsLoaded holds. The dialog then shows the ad container and the second message.
        waitFor { home.exitDialog!!.adsLoaded }
        home.onBackPressed()
        assertEquals(View.VISIBLE, home.exitDialog!!.binding.exitAdsContainer.visibility)
        assertEquals(home.getString(R.string.exit_dialog_msg2), home.exitDialog!!.binding.label.text)
    }
}

/** Starts the ad library from the stand-in's waterfall, as the launcher does (in a sandbox where stubs.ads is instrumented). */
fun startAds() = startAds(EnumAdsState.SUCCESS)

/** The same, answered with expected. */
fun startAds(expected: EnumAdsState) {
    // The init callback sets this value, and null means the library has not answered yet.
    var state: EnumAdsState? = null
    // A throwaway Activity built through Robolectric gives the builder the Activity it takes.
    AdsMobile.SettingBuilder(Robolectric.buildActivity(Activity::class.java).setup().get())
        .addAppKey("DAE01").addUserKey("user-1").addAppVersion(1)
        .setInitializedCallback(object : AdsMobile.OnAdsMobileInitialized {
            override fun onAdsMobileAdsInitializedListener(ads_state: EnumAdsState, ar_permission: Set<String>?) { state = ads_state }
        }).build()
    // Blocks until the callback has fired. The assertion then fails the caller if the library
    // reports any state other than expected.
    waitFor { state != null }
    assertEquals(expected, state)
}
