/*
 * Drives the ad library through its public builders against the local test server, which answers
 * get_adlist.php and logs every beacon and impression request. init runs SettingBuilder and waits
 * for its callback; manager also requires SUCCESS and then builds an AdsMgr. waitFor advances the
 * Robolectric main looper while the background loads finish. Each test checks the listener events
 * in order and the sorted ads_hit.php beacons sent since it began. StandInAds.failing forces
 * networks to fail and is cleared after every test.
 */
package com.lorratix.adfactory

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.kakao.adfit.ads.ba.BannerAdView
import com.lorratix.adfactory.etc.EnumAdsState
import com.lorratix.adfactory.internal.lib.XwEncrypt
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener
import com.zensatia.ads.sdk.banner.BannerAdView as WadBannerView
import com.zensatia.ads.sdk.interstitial.WInterstialActivity
import com.zentatia.trot.R
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class AdsMgrTest {
    private val server = StandInServer.startForApp()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Set as the content view so that ad views added to it are attached to a window.
     */
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    private val events = mutableListOf<String>()
    private var permissions: Set<String>? = null
    /**
     * JUnit builds a fresh instance for each test, so these counts are taken as each test starts
     * and later counts are relative to them.
     */
    private val beaconsBefore = server.hits("ads_hit.php").size
    private val impressionsBefore = server.hits("/wad/track/imp").size
    private fun impressions() = server.hits("/wad/track/imp").size - impressionsBefore
    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each opened link is read
     * once.
     */
    private fun openedLink() = shadowOf(activity).nextStartedActivity?.dataString

    @After
    fun reset() = StandInAds.failing.clear()

    /**
     * Polls for up to 10 seconds. Each turn runs the main looper 50 ms ahead and sleeps 10 ms of
     * real time so that worker threads can answer.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // Audience Network answers late
            Thread.sleep(10)
        }
    }

    private fun init(appKey: String): EnumAdsState {
        var state: EnumAdsState? = null
        // Every test initialises with user key "user-1" and app version 3; only the app key
        // varies.
        AdsMobile.SettingBuilder(activity).addAppKey(appKey).addUserKey("user-1").addAppVersion(3)
            .setInitializedCallback(object : AdsMobile.OnAdsMobileInitialized {
                override fun onAdsMobileAdsInitializedListener(ads_state: EnumAdsState, ar_permission: Set<String>?) {
                    state = ads_state
                    permissions = ar_permission
                }
            }).build()
        // Returns only once the callback has run, whatever state it reports.
        waitFor { state != null }
        return state!!
    }

    private fun manager(builder: Builder.() -> Unit): AdsMgr {
        assertEquals(EnumAdsState.SUCCESS, init("DAE01"))
        // The builder lambda adds the listeners and layouts each test needs before getAdsMgr is
        // called.
        return AdsMobile.getAdsMgr(Builder(activity).apply(builder))!!
    }

    /**
     * The beacons sent since the test began, as "ad_seq ad_type ad_flag ad_position", sorted. Each
     * test waits for all of its beacons, so none of them arrives during the next test.
     */
    private fun beacons(count: Int): List<String> {
        // Waits for at least count new hits; any further hits are returned too.
        waitFor { server.hits("ads_hit.php").size >= beaconsBefore + count }
        return server.hits("ads_hit.php").drop(beaconsBefore).map { hit ->
            assertEquals("DAE01", XwEncrypt.decodeText(hit.params["app_key"]))
            // Example: "102 NAM 2 1" is ad_seq 102, type NAM, flag 2 and position 1.
            listOf("ad_seq", "ad_type", "ad_flag", "ad_position").joinToString(" ") { hit.params[it]!! }
        }.sorted()
    }

    private val bannerEvents = object : BannerAdsListener {
        override fun onBannerLoaded() { events += "loaded" }
        override fun onBannerFailToLoad(errorMsg: String) { events += "failed: $errorMsg" }
    }

    @Test
    fun initFetchesTheWaterfallsAndSettings() {
        assertEquals(EnumAdsState.SUCCESS, init("DAE01"))
        val request = server.hits("get_adlist.php").last().params
        // The keys travel encoded and are decoded with XwEncrypt, while ad_ver is compared as
        // sent.
        assertEquals("DAE01", XwEncrypt.decodeText(request["app_key"]))
        assertEquals("user-1", XwEncrypt.decodeText(request["user_key"]))
        assertEquals("21", request["ad_ver"])
        assertEquals(setOf(Manifest.permission.READ_PHONE_STATE), permissions) // Unity is in a waterfall
        // The main banner waterfall tries FA before NAM.
        assertEquals(listOf("FA", "NAM"), AdsMobile.mainBannerData.map { it.ad_type })
        // The positions of the four waterfalls; the beacons below end with these same numbers.
        assertEquals(listOf(1, 2, 4, 7), listOf(AdsMobile.mainBannerData, AdsMobile.ETCBannerData,
            AdsMobile.playPopupData, AdsMobile.exitNativeData).map { it.ad_position })
        assertEquals(30, AdsMobile.spInterval)
    }

    @Test
    fun initFailsForAnAppTheServerRefuses() {
        // A refused app key yields FAIL and no manager.
        assertEquals(EnumAdsState.FAIL, init("NO-SUCH-APP"))
        assertNull(AdsMobile.getAdsMgr(Builder(activity)))
    }

    @Test
    fun bannerFallsFromAFailingNetworkToTheNextAndShows() {
        // Audience Network is the served SDK: under Robolectric it can't load its dex, so it fails.
        manager { addAdsBannerListener(bannerEvents) }.loadBanner(container, AdsMobile.mainBannerData)
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        // The banner that loaded is the container's first child, and its own first child shows the
        // text "AD".
        val banner = container.getChildAt(0) as AdView
        assertEquals("AD", (banner.getChildAt(0) as TextView).text)
        // FA, tried first, leaves flags 1 and 3; NAM, which fills, leaves 1, 2 and 4.
        assertEquals(listOf("101 FA 1 1", "101 FA 3 1", "102 NAM 1 1", "102 NAM 2 1", "102 NAM 4 1"), beacons(5))
    }

    @Test
    fun bannerReportsTheLastFailureWhenEveryNetworkFails() {
        // With this one also forced to fail, no network in the main waterfall fills.
        StandInAds.failing += StandInAds.ADMOB
        val waterfall = AdsMobile.mainBannerData
        manager { addAdsBannerListener(bannerEvents) }.loadBanner(container, waterfall)
        waitFor { events.isNotEmpty() }
        // Only one event arrives, and it carries the last network's error.
        assertEquals(listOf("failed: The ad request was successful, but no ad was returned due to lack of ad inventory."), events)
        // The waterfall list passed in is empty once every entry has been tried.
        assertTrue(waterfall.isEmpty())
        assertEquals(listOf("101 FA 1 1", "101 FA 3 1", "102 NAM 1 1", "102 NAM 3 1"), beacons(4))
    }

    private var shown = false

    /** A manager whose interstitial shows as soon as it loads, as MainActivity does. */
    private fun popupManager(): AdsMgr {
        // lateinit lets the listener refer to the manager being built; the load callback comes
        // only after the assignment.
        lateinit var mgr: AdsMgr
        mgr = manager {
            addAdsPopupListener(object : InterstitialAdsListener {
                override fun onInterstitialLoaded(adKey: String) {
                    events += "loaded $adKey"
                    // Shows the interstitial from inside its own load callback and records whether
                    // that worked.
                    shown = mgr.showInterstitial()
                }
                override fun onInterstitialFailToLoad(errorMsg: String) { events += "failed" }
                override fun onInterstitialOpend() { events += "opened" }
                override fun onInterstitialFailToShow(errorMsg: String) { events += "failed to show" }
                override fun onInterstitialClose() { events += "closed" }
                override fun onInterstitialCauly() { events += "cauly" }
            })
        }
        return mgr
    }

    @Test
    fun interstitialLoadsShowsAndCloses() {
        popupManager().loadInterstitial(AdsMobile.playPopupData)
        waitFor { "opened" in events }
        // Dismissing the dialog is what produces the close event.
        ShadowDialog.getLatestDialog().dismiss()
        waitFor { "closed" in events }
        assertTrue(shown)
        // Each event appears once, in load, open, close order.
        assertEquals(listOf("loaded ca-app-pub-0000000000000000/2000000001", "opened", "closed"), events)
        assertEquals(listOf("401 NAM 1 4", "401 NAM 2 4", "401 NAM 4 4"), beacons(3))
    }

    @Test
    fun interstitialFallsToWadWhoseScreenReportsDismissedOnClose() {
        // The forced failure moves the popup on to the next entry, 402 WS.
        StandInAds.failing += StandInAds.ADMOB
        popupManager().loadInterstitial(AdsMobile.playPopupData)
        waitFor { events.isNotEmpty() }
        assertTrue(shown)
        // That entry shows by starting WInterstialActivity, which the test then builds from the
        // intent itself.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WInterstialActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(WInterstialActivity::class.java, intent).setup()
        // Lets the screen's open event reach the listener before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded wad-popup-1", "opened"), events)
        // Tearing the screen down reports the close.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded wad-popup-1", "opened", "closed"), events)
        assertEquals(listOf("401 NAM 1 4", "401 NAM 3 4", "402 WS 1 4", "402 WS 2 4", "402 WS 4 4"), beacons(5))
    }

    @Test
    fun aWadNoFillMovesTheBannerOnToAWadBannerThatCountsOneImpressionAndOpensItsLink() {
        manager { addAdsBannerListener(bannerEvents) }.loadBanner(container, AdsMobile.ETCBannerData)
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        val web = (container.getChildAt(0) as WadBannerView).getChildAt(0) as WebView
        // The banner is a web view whose loaded markup points at the server's banner image.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("/wad/img/banner.png"))
        // Here both entries are WS: 203 fails with flags 1 and 3, and 204 fills.
        assertEquals(listOf("203 WS 1 2", "203 WS 3 2", "204 WS 1 2", "204 WS 2 2", "204 WS 4 2"), beacons(5))
        // The impression request is counted once the banner shows.
        waitFor { impressions() == 1 }
        val link = server.url() + "/wad/landing/banner-1"
        // Simulates a tap on the banner's link, which has to open as a started activity.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
        assertEquals(link, openedLink())
        // The tap adds no second impression.
        assertEquals(1, impressions())
    }

    /**
     * The four app layouts, in the order addNativeLayout takes them.
     */
    private fun Builder.appNativeLayouts() = addNativeLayout(R.layout.ad_native_admop_medium,
        R.layout.ad_native_cauly_medium, R.layout.ad_native_facebook_medium, R.layout.ad_native_wad_medium)

    private val nativeEvents = object : NativeAdsListener {
        override fun onNativeLoaded() { events += "loaded" }
        override fun onNativeFailToLoad(errorMsg: String) { events += "failed" }
    }

    @Test
    fun nativeAdBindsIntoTheAppLayoutAndReportsItsExposure() {
        val mgr = manager { appNativeLayouts(); addAdsNativeListener(nativeEvents) }
        mgr.loadNative(container, AdsMobile.playNativeData)
        waitFor { events.isNotEmpty() }
        // The exposure is sent after the load and before the beacons are awaited.
        mgr.sendNativeExposure()
        assertEquals(listOf("loaded"), events)
        val ad = container.getChildAt(0) as NativeAdView
        // The app layout's headline and media views are filled from the served ad.
        assertEquals("AD", ad.findViewById<TextView>(R.id.ad_headline).text)
        assertEquals("AD", (ad.findViewById<MediaView>(R.id.ad_media).getChildAt(0) as TextView).text)
        assertEquals(listOf("501 NAM 1 5", "501 NAM 2 5", "501 NAM 4 5"), beacons(3))
    }

    @Test
    fun aWadNativeAdShowsTheStandInsAdCountsOneImpressionAndOpensItsLinkOnTap() {
        val mgr = manager { appNativeLayouts(); addAdsNativeListener(nativeEvents) }
        mgr.loadNative(container, AdsMobile.exitNativeData)
        waitFor { events.isNotEmpty() }
        mgr.sendNativeExposure()
        assertEquals(listOf("loaded"), events)
        val ad = container.getChildAt(0)
        // The title comes from the ad the test server serves.
        assertEquals("Trot Karaoke", ad.findViewById<TextView>(R.id.native_ad_title).text.toString())
        waitFor { impressions() == 1 }
        // Tapping the call-to-action opens the landing page as a started activity.
        ad.findViewById<View>(R.id.native_ad_cta).performClick()
        assertEquals(server.url() + "/wad/landing/native-1", openedLink())
        assertEquals(listOf("701 WS 1 7", "701 WS 2 7", "701 WS 4 7"), beacons(3))
        // Still only one impression after the tap.
        assertEquals(1, impressions())
    }

    @Test
    fun listNativeFallsToTheNextNetwork() {
        StandInAds.failing += StandInAds.ADMOB
        var loaded: ViewGroup? = null
        manager {
            appNativeLayouts()
            addAdsListNativeListener(object : ListNativeAdsListener {
                override fun onListNativeLoaded(ads: ViewGroup) { loaded = ads }
            })
        }.loadListNative(AdsMobile.listNativeData)
        waitFor { loaded != null }
        // The next entry, 602 AF, fills, and the view handed to onListNativeLoaded holds a
        // BannerAdView as its first child.
        assertTrue(loaded!!.getChildAt(0) is BannerAdView)
        assertEquals(listOf("601 NAM 1 6", "601 NAM 3 6", "602 AF 1 6", "602 AF 2 6"), beacons(4))
    }
}
