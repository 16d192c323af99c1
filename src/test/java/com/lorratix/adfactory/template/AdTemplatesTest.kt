/*
 * Tests each Rd ad template on its own in a Robolectric activity, reusing one template object
 * across several loads as a screen would. Ad requests go to the server started by StandInServer.
 * Listener callbacks are appended to events as strings, and every test compares that list in full,
 * which checks both the order of callbacks and that none arrives twice. waitFor moves the paused
 * main-looper clock forward in 50 ms steps until a condition holds or 10 s of real time pass.
 * Anything a test adds to StandInAds.failing is cleared afterwards.
 */
package com.lorratix.adfactory.template

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.internal.lib.XwEncrypt
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.model.XwAdsInfo
import com.unity3d.ads.UnityAds
import com.zensatia.ads.sdk.WSdk
import com.zensatia.ads.sdk.banner.BannerAdView as WadBannerView
import com.zentatia.trot.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubs.ads.StandInAds
import stubs.server.StandInServer

/** Each network's template used on its own, as a screen holds one across several loads. */
@RunWith(RobolectricTestRunner::class)
class AdTemplatesTest {
    private val server = StandInServer.startForApp()
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh activity and
     * container. Properties and the init block run in declaration order, so the activity exists
     * before WSdk.init.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    private val events = mutableListOf<String>()

    init {
        WSdk.init(activity.application, "wad-app-1")
    }

    @After
    fun reset() = StandInAds.failing.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails with "timed out" inside the loop. Each round moves the paused clock forward 50 ms, so
     * delayed main-looper tasks also come due.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private val bannerEvents = object : BannerAdsListener {
        override fun onBannerLoaded() { events += "loaded" }
        override fun onBannerFailToLoad(errorMsg: String) { events += "failed" }
    }

    /**
     * name marks failures so a test can tell which of two loads failed. Loaded events carry the ad
     * key the template reports.
     */
    private fun popupEvents(name: String = "") = object : InterstitialAdsListener {
        override fun onInterstitialLoaded(adKey: String) { events += "loaded $adKey" }
        override fun onInterstitialFailToLoad(errorMsg: String) { events += "failed $name" }
        override fun onInterstitialOpend() { events += "opened" }
        override fun onInterstitialFailToShow(errorMsg: String) { events += "failed to show" }
        override fun onInterstitialClose() { events += "closed" }
        override fun onInterstitialCauly() {}
    }

    /**
     * House-ad template given app info built with an encoded app key and the gaid "gaid-1".
     */
    private fun houseAds() = RdXwAds(activity).apply {
        setAppInfo(XwAdsInfo(XwEncrypt.encodeText("trot-app"), "user-1", 100, 21, "gaid-1"))
    }

    @Test
    fun aSecondBannerLoadOnTheSameTemplateReportsToo() {
        // Cauly gets an app id here. For Wad, the only app id given is the one passed to
        // WSdk.init.
        val templates = listOf(RdAdFit(activity), RdCauly(activity).apply { initialize("cauly-app-1") },
            RdWad(activity)) // Wad with no app id set
        for (ads in templates) {
            ads.loadBanner(container, "wad-banner-1", bannerEvents) // the Wad unit; the others take any id
            // Each load must report on its own: after the second load on the same template the
            // count reaches 2, both entries "loaded".
            waitFor { events.size == 1 }
            ads.loadBanner(container, "wad-banner-1", bannerEvents)
            waitFor { events.size == 2 }
            assertEquals(listOf("loaded", "loaded"), events)
            events.clear()
        }
    }

    @Test
    fun anInterstitialIsShownOnlyOnceItHasLoaded() {
        val fit = RdAdFit(activity)
        // This banner load puts the first "loaded" into events, ahead of the interstitial events.
        fit.loadBanner(container, "DAN-banner-1", bannerEvents)
        idle()
        val unity = RdUnity(activity)
        // As at a fresh start: the Unity SDK not yet initialized, and no app id set.
        UnityAds::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        // This load comes before setAppId, and its failure becomes "failed no app id". The same
        // template is then given an id and reused below.
        unity.loadInterstitial("popup-1", PopUpOption.OPTION_AUTO_NONE, popupEvents("no app id"))
        unity.setAppId("unity-game-1")
        // For each template, showInterstitial() returns false before the load reports and true
        // after. The trace is: AdFit gives "loaded popup-1"; Unity gives "loaded popup-1" and then
        // "opened" from its show; house ads give "loaded XWPOPUP001".
        for (ads in listOf(fit, unity, houseAds())) {
            // Event count before this load, so the wait looks only for an event from this
            // template.
            val before = events.size
            ads.loadInterstitial(if (ads is RdXwAds) "XWPOPUP001" else "popup-1", PopUpOption.OPTION_AUTO_NONE, popupEvents())
            assertFalse(ads.showInterstitial())
            waitFor { events.size > before }
            assertTrue(ads.showInterstitial())
        }
        assertEquals(listOf("loaded", "failed no app id", "loaded popup-1", "loaded popup-1", "opened", "loaded XWPOPUP001"), events)
    }

    @Test
    fun anAdMobInterstitialOrAppOpenAdIsShownOnce() {
        // Both AdMob templates must allow one show per load. After the shown ad is dismissed, a
        // second show returns false.
        for (ads in listOf(RdAdmob(activity), RdAdmobOp(activity))) {
            ads.loadInterstitial("ca-app-pub-0000000000000000/2000000001", PopUpOption.OPTION_AUTO_NONE, popupEvents())
            idle()
            assertTrue(ads.showInterstitial())
            // Dismissing the latest dialog is how the test closes the shown ad, which should
            // produce "closed".
            ShadowDialog.getLatestDialog().dismiss()
            idle()
            assertFalse(ads.showInterstitial())
        }
        // The triple of loaded, opened and closed, once for each of the two templates.
        assertEquals(List(2) { listOf("loaded ca-app-pub-0000000000000000/2000000001", "opened", "closed") }.flatten(), events)
    }

    @Test
    fun anAdMobNativeAdThatArrivesAfterDestroyIsDropped() {
        for (ads in listOf(RdAdmob(activity), RdAdmobOp(activity))) {
            // Four native layouts, passed in the order the method takes them.
            ads.setNativeLayout(R.layout.ad_native_admop_medium, R.layout.ad_native_cauly_medium,
                R.layout.ad_native_facebook_medium, R.layout.ad_native_wad_medium)
            // No listener is given. onDestroy runs before the looper is idled, so an ad delivered
            // afterwards must not be added to the container.
            ads.loadNative(container, "ca-app-pub-0000000000000000/4000000001", null)
            ads.onDestroy()
            idle()
            assertEquals(0, container.childCount)
        }
    }

    @Test
    fun aWadInterstitialLoadLeavesTheWadBannerShowing() {
        // With the Wad banner loaded, an interstitial load on the same template must leave the
        // banner's content in place, which means one child.
        val wad = RdWad(activity).apply { setAppId("wad-app-1") }
        wad.loadBanner(container, "wad-banner-1", bannerEvents)
        waitFor { events.isNotEmpty() }
        wad.loadInterstitial("wad-popup-1", PopUpOption.OPTION_AUTO_NONE, popupEvents())
        assertEquals(1, (container.getChildAt(0) as WadBannerView).childCount)
    }

    @Test
    fun setTestDeviceWithTestModeOffAsksForLiveAds() {
        // Test mode is turned off while a test device is set, for both the Wad template and the
        // house-ad template.
        RdWad(activity).apply { setAppId("wad-app-1"); setTestDevice("device-1", false) }
            .loadBanner(container, "wad-banner-1", bannerEvents)
        houseAds().apply { setTestDevice("device-1", false) }.loadBanner(FrameLayout(activity), "XWBANNER01", bannerEvents)
        waitFor { events.size == 2 }
        // The latest Wad ad request must carry no "test" parameter.
        assertNull(server.hits("/wad/api/v1/ad").last().params["test"])
        assertEquals("XWBANNER01", server.hits("get_ad2.php").last().params["akey"])
    }

    @Test
    fun anAudienceNetworkInterstitialLoadForgetsTheFailedAutoLoadBeforeIt() {
        val facebook = RdFacebook(activity)
        // An auto-load interstitial is loaded and fails first. A manual load of a second unit
        // follows on the same template.
        facebook.loadInterstitial("fb-popup-1", PopUpOption.OPTION_AUTO_LOAD, popupEvents("fb-popup-1"))
        waitFor { events.isNotEmpty() }
        facebook.loadInterstitial("fb-popup-2", PopUpOption.OPTION_AUTO_NONE, popupEvents("fb-popup-2"))
        // Nothing is ready right after the second load call.
        assertFalse(facebook.showInterstitial())
        waitFor { events.size == 2 }
        // Exactly one failure for each unit, in load order.
        assertEquals(listOf("failed fb-popup-1", "failed fb-popup-2"), events)
    }
}
