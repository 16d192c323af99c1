/*
 * Drives the house-ad controllers for banner, native and popup ads in a Robolectric activity
 * against the server from StandInServer. Each test checks what the controllers show, which
 * requests reach the server and what lands in the Room click table. start() runs before each test:
 * it builds a fresh activity with a FrameLayout as its content and initializes XwMobileAds. Loads
 * finish asynchronously, so tests poll with waitUntil, which runs the main looper between short
 * sleeps. Requests are read through hits(), which ignores everything the server recorded before
 * this test instance was created.
 */
package com.lorratix.adfactory.internal

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.room.Room
import com.lorratix.adfactory.internal.ads.controller.XwAdsBanner
import com.lorratix.adfactory.internal.ads.controller.XwAdsNative
import com.lorratix.adfactory.internal.ads.controller.XwAdsPopup
import com.lorratix.adfactory.internal.ads.handler.XwOutAdsListener
import com.lorratix.adfactory.internal.ads.view.XwAdsBannerView
import com.lorratix.adfactory.internal.ads.view.XwAdsNativeBannerView
import com.lorratix.adfactory.internal.ads.view.XwPopupActivity
import com.lorratix.adfactory.internal.db.XwAppDatabase
import com.lorratix.adfactory.internal.db.data.vo.XwVoAds
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick
import com.lorratix.adfactory.internal.lib.XwEncrypt
import com.lorratix.adfactory.internal.lib.XwMobileAds
import com.lorratix.adfactory.internal.system.XwJobService
import com.zentatia.trot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.time.Duration

/** House ads against the stand-in server, through the controllers as RdXwAds calls them. */
@RunWith(RobolectricTestRunner::class)
class XwAdsTest {
    private val server = StandInServer.startForApp() // one for the whole run
    /**
     * Hit count taken at construction. JUnit builds a new instance for each test, so hits() drops
     * every request recorded before the current test.
     */
    private val hitsBefore = server.hits.size
    private lateinit var activity: AppCompatActivity
    private lateinit var container: FrameLayout
    /**
     * Listener callbacks in arrival order, such as "loaded" or "failed <code>". Tests compare the
     * whole list, which pins the order and shows that no extra callback fired.
     */
    private val events = mutableListOf<String>()
    /**
     * Shared by the banner and native tests. onLoaded attaches the returned view to the container,
     * and shownTitle() later walks that view.
     */
    private val banners = object : XwMobileAds.OnXwAdsBannerListener {
        override fun onFailToLoad(errorCode: Int) { events += "failed $errorCode" }
        override fun onLoaded(xwBanner: ViewGroup) { events += "loaded"; container.addView(xwBanner) }
    }

    @Before
    fun start() {
        // setup() takes the activity through create, start and resume, so views added to it are
        // attached.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        container = FrameLayout(activity).also { activity.setContentView(it) }
        // The app key goes through XwEncrypt.encodeText. "gaid-1" is the value the banner test
        // later expects on the get_ad2.php request.
        XwMobileAds.initialized(activity, XwEncrypt.encodeText("trot-app"), 21, "gaid-1", 100)
    }

    /**
     * Runs the main-looper tasks that are due now without moving the paused clock. Delayed tasks,
     * such as a banner's rotation, need idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The requests to name since the test began. */
    private fun hits(name: String) = synchronized(server.hits) { server.hits.drop(hitsBefore) }.filter { it.path.endsWith(name) }

    /**
     * Polls for up to 10 s of wall-clock time and runs the main looper each round, so tasks posted
     * to it from other threads get executed. The final assert makes a timeout fail the test
     * instead of returning quietly.
     */
    private fun waitUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!what() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // Checks once more after the loop, so a condition that turned true during the last round
        // still passes.
        assertTrue(what())
    }

    /**
     * The ad_id of each exposure request, in order. Comparing it with an exact list shows both
     * which ads were counted and that none was counted twice.
     */
    private fun exposures() = hits("/ad/ad_exp.php").map { it.params["ad_id"] }

    /**
     * Walks container, then the controller's view, then its first child, and reads the title
     * TextView there. It yields null when that page has no v_tvXwAdTitle, which is how an image
     * banner is told apart from a native-style page.
     */
    private fun shownTitle() = ((container.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup)
        .findViewById<TextView?>(R.id.v_tvXwAdTitle)?.text?.toString()

    @Test
    fun bannerShowsTheHeaviestAdThenTheNextAfterItsIntervalAndATapSendsAndStoresTheClick() {
        // The 30000 ms change interval is the span the test later moves the looper clock forward
        // by to reach the next ad.
        XwAdsBanner.Builder(activity, "XWBANNER01").addChangeInterval(30000L)
            .addItemBannerNativeView(R.layout.banner_native).addListener(banners).build().loadAd()
        waitUntil { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        assertEquals(null, shownTitle()) // ad 1: an image banner
        waitUntil { exposures() == listOf("1") }
        assertEquals("gaid-1", hits("/ad/get_ad2.php").single().params["gaid"]) // decoded, as for the others

        // Moving the paused clock forward by exactly the change interval makes the next page come
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("Trot Radio", shownTitle()) // ad 2; ad 3 (type 3) gets no page
        // Exactly two entries: ad 2 is counted once, and ad 1 is not counted again.
        waitUntil { exposures() == listOf("1", "2") }

        (container.getChildAt(0) as ViewGroup).getChildAt(0).findViewById<ViewGroup>(R.id.v_conAdsContainer).performClick()
        val clicks = XwAppDatabase.getInstance(activity).clickDao()
        // The click row is written asynchronously. The wait is keyed by ad 2's package name.
        waitUntil { clicks.getClickSeq("com.example.trotradio") != null }
        val hit = hits("/ad/ad_click.php").single()
        assertEquals("2", hit.params["ad_id"])
        assertEquals("XWBANNER01", hit.params["akey"])
        assertTrue(clicks.getClickSeq("com.example.trotradio")!!.click_seq > 1000) // the stand-in's click_id
        assertEquals("XWBANNER01", XwEncrypt.decodeText(clicks.getClickSeq("com.example.trotradio")!!.akey))
        // The landing page opens through an ACTION_VIEW intent that is started only after the
        // click is handled, so the test waits for it.
        waitUntil { shadowOf(activity.application).peekNextStartedActivity() != null }
        val open = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(server.url() + "/ad/house/landing/2", open.dataString)
    }

    @Test
    fun bannerViewsGivenNewAdsShowOnlyThose() {
        // Builds minimal type-1 ads that set only a sequence number and a title.
        val ad = { seq: Int, title: String -> XwVoAds(ad_seq = seq, ad_type = 1, title = title) }
        // Both banner view classes get the same check. The container holds only the view under
        // test, so shownTitle() reads that view's page.
        for (view in listOf(XwAdsBannerView(activity), XwAdsNativeBannerView(activity))) {
            container.removeAllViews()
            container.addView(view)
            view.setData(listOf(ad(1, "Old A"), ad(2, "Old B")), 1000L, R.layout.banner_native, R.layout.banner_native, "XWBANNER01")
            // The second setData call must replace the first list entirely.
            view.setData(listOf(ad(5, "New")), 1000L, R.layout.banner_native, R.layout.banner_native, "XWBANNER01")
            // 3 s of looper time spans the 1000 ms interval three times, so any rotation back to
            // "Old A" or "Old B" would show up as the wrong title.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals("New", shownTitle())
        }
    }

    @Test
    fun nativeLeavesOutAdsOfInstalledApps() {
        // Registering ad 2's package in the shadow package manager makes its app count as
        // installed.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.trotradio" })
        XwAdsNative.Builder(activity, "XWNATIVE01").addChangeInterval(30000L)
            .addItemLayoutId(R.layout.banner_native).addListener(banners).build().loadAd()
        waitUntil { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        waitUntil { exposures() == listOf("5") } // not ad 2, whose app is installed
        // After one full change interval, a short real-time sleep gives a request sent from
        // another thread time to reach the server before the exposures are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        Thread.sleep(200)
        assertEquals(listOf("5"), exposures())
    }

    @Test
    fun popupOpensItsActivityAndItsOpenAndCloseReachTheListener() {
        // addAutoOpen(false) means the test itself calls openAds() below to show the popup.
        val popup = XwAdsPopup.Builder(activity, "XWPOPUP001").addAutoOpen(false).addBackGroundColor("#000000")
            .setAdsListener(object : XwOutAdsListener {
                override fun onAdLoaded() { events += "loaded" }
                override fun onAdFailedToLoad(errorCode: Int) { events += "failed $errorCode" }
                override fun onAdOpened() { events += "opened" }
                override fun onAdClosed() { events += "closed" }
                override fun onAdClicked() { events += "clicked" }
            }).build()
        popup.loadAd()
        waitUntil { events.isNotEmpty() }
        popup.openAds()
        // Robolectric only records a started activity, so the test builds XwPopupActivity itself
        // from this intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(XwPopupActivity::class.java.name, intent.component!!.className)
        assertEquals(4, intent.getParcelableExtra<XwVoAds>(XwPopupActivity.EXTRA_POPUP_DATA)!!.ad_seq) // ad 6 needs Android 99
        val screen = Robolectric.buildActivity(XwPopupActivity::class.java, intent).setup().get()
        idle()
        // Tapping the close text must report closed to the same listener, after opened.
        screen.findViewById<TextView>(R.id.v_tvXwPopupClose).performClick()
        idle()
        assertEquals(listOf("loaded", "opened", "closed"), events)
        // The exposure request for ad 4 arrives asynchronously, after the listener events.
        waitUntil { exposures() == listOf("4") }
    }

    @Test
    fun popupLoadedAgainAfterNoPickHearsEachEventOnce() {
        // With ad 4's app installed and ad 6 ruled out by its Android requirement, the first load
        // has no ad left and reports -101.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.trotkaraoke" })
        val popup = XwAdsPopup.Builder(activity, "XWPOPUP001").setAdsListener(object : XwOutAdsListener {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdFailedToLoad(errorCode: Int) { events += "failed $errorCode" }
            override fun onAdOpened() { events += "opened" }
            override fun onAdClosed() { events += "closed" }
            override fun onAdClicked() {}
        }).build()
        popup.loadAd()
        waitUntil { events.isNotEmpty() } // ad 4's app is installed, ad 6 needs Android 99
        // Removing the package makes ad 4 eligible again, so the second loadAd on the same popup
        // object can succeed.
        shadowOf(activity.packageManager).removePackage("com.example.trotkaraoke")
        popup.loadAd()
        // Exactly two events at this point: the failure, then a single "loaded".
        waitUntil { events.size == 2 }
        popup.openAds()
        val screen = Robolectric.buildActivity(XwPopupActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        screen.findViewById<TextView>(R.id.v_tvXwPopupClose).performClick()
        idle()
        // Each callback appears once, so loading the same popup twice does not duplicate any
        // event.
        assertEquals(listOf("failed -101", "loaded", "opened", "closed"), events)
    }

    @Test
    fun anEmptyAppInfoTableIsAFailure() {
        // A new in-memory database has empty tables. getInfo() on it is expected to throw
        // IllegalStateException.
        val db = Room.inMemoryDatabaseBuilder(activity, XwAppDatabase::class.java).allowMainThreadQueries().build()
        assertThrows(IllegalStateException::class.java) { db.appInfoDao().getInfo() }
    }

    @Test
    fun jobServiceDropsOldClicksAndReportsTheInstallOfAClickedApp() {
        val clicks = XwAppDatabase.getInstance(activity).clickDao()
        // Clears every stored click first, so the final getAll() check sees only the three rows
        // inserted here.
        clicks.delete(clicks.getAll())
        // A row with an old click date for com.example.old, which the job is expected to drop.
        clicks.insert(XwVoAdsClick(0, 1, 2, 1, XwEncrypt.encodeText("XWBANNER01"), "com.example.old", "2000-01-01 00:00:00"))
        // Ad 2's click, with click_id 1001, is for the app installed below. Ad 5's click, 1002,
        // stays for an app that is not installed.
        clicks.insert(XwVoAdsClick(XwVoAds(ad_seq = 2, strPackage = "com.example.trotradio"), "XWBANNER01", 1001))
        clicks.insert(XwVoAdsClick(XwVoAds(ad_seq = 5, strPackage = "com.example.trotconcert"), "XWNATIVE01", 1002))
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.trotradio" })

        // onStartJob is called directly, with null job parameters, on a service that has only been
        // created.
        Robolectric.buildService(XwJobService::class.java).create().get().onStartJob(null)
        // Only the click for the uninstalled concert app may remain: the old row is dropped, and
        // the click for the installed radio app is reported and removed.
        waitUntil { clicks.getAll().map { it.strPackage } == listOf("com.example.trotconcert") }
        // Exactly one install report, carrying click_id 1001 and the akey decoded back to plain
        // text.
        val act = hits("/ad/ad_act.php").single()
        assertEquals("1001", act.params["click_id"])
        assertEquals("XWBANNER01", act.params["akey"])
        assertEquals("1", act.params["type"])
    }
}
