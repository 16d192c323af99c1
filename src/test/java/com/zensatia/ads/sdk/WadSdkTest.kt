/*
 * Tests the Wad SDK's banner, native and interstitial ads in a Robolectric activity against the
 * Wad endpoints of the server started by StandInServer. Each test builds an ad object, sets its
 * app id and unit, attaches a listener that appends to events, loads the ad, and polls with
 * waitUntil until the listener has reported. Tracking is checked through hits(), which counts only
 * requests made after this test instance was created. Taps are simulated with performClick on
 * views, or by calling the WebView client's shouldOverrideUrlLoading with a landing URL. Opened
 * links are read from the ACTION_VIEW intents the activity starts.
 */
package com.zensatia.ads.sdk

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zensatia.ads.sdk.banner.BannerAdView
import com.zensatia.ads.sdk.common.HttpHandler
import com.zensatia.ads.sdk.common.LocationTracker
import com.zensatia.ads.sdk.interstitial.ResponseBodyInterstitial
import com.zensatia.ads.sdk.interstitial.WInterstialActivity
import com.zensatia.ads.sdk.interstitial.WInterstitial
import com.zensatia.ads.sdk.nativeAd.NativeAd
import com.zensatia.ads.sdk.nativeAd.NativeAdViewBinder
import com.zentatia.trot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.time.Duration

/** The Wad SDK against the stand-in SSP, called as RdWad calls it. */
@RunWith(RobolectricTestRunner::class)
class WadSdkTest {
    private val server = StandInServer.startForApp() // one for the whole run
    /**
     * Hit count taken when JUnit creates this test's instance. hits() drops everything recorded
     * before it.
     */
    private val hitsBefore = server.hits.size
    private lateinit var activity: AppCompatActivity
    private val events = mutableListOf<String>()

    @Before
    fun start() {
        // WSdk.init runs before each test, before the activity is built.
        WSdk.init(RuntimeEnvironment.getApplication(), "wad-app")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** The requests to name since the test began. */
    private fun hits(name: String) = synchronized(server.hits) { server.hits.drop(hitsBefore) }.filter { it.path.endsWith(name) }

    /**
     * Moves the paused main-looper clock forward 50 ms per round for up to 10 s of real time, then
     * asserts the condition so a timeout fails the test.
     */
    private fun waitUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    /**
     * nextStartedActivity consumes the recorded intent, so each call sees only a link opened since
     * the previous call. Intents that are not ACTION_VIEW give null.
     */
    private fun openedUrl(): String? = shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    /**
     * Builds, configures and starts loading a banner in one call. It logs the loaded, failed and
     * clicked callbacks only.
     */
    private fun banner(unit: String) = BannerAdView(activity).apply {
        setAppId("wad-app")
        setAdUnitId(unit)
        setTesting(false)
        setBannerAdListener(object : BannerAdView.BannerAdListener {
            override fun onBannerLoaded(bannerView: BannerAdView) { events += "loaded" }
            override fun onBannerFailed(bannerView: BannerAdView, errorCode: WErrorCode) { events += "failed $errorCode" }
            override fun onBannerClicked(bannerView: BannerAdView) { events += "clicked" }
            override fun onBannerExpanded(bannerView: BannerAdView) {}
            override fun onBannerCollapsed(bannerView: BannerAdView) {}
        })
        loadAd()
    }

    @Test
    fun bannerShowsTheUnitsMarkupCountsOneImpressionAndOpensTheTappedLink() {
        val view = banner("wad-banner-1")
        waitUntil { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        // The banner's markup is loaded into a WebView, its first child. The test checks that the
        // markup references the unit's image.
        val web = view.getChildAt(0) as WebView
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("/wad/img/banner.png"))
        // Exactly one impression request for the load.
        waitUntil { hits("/wad/track/imp").size == 1 }

        val link = server.url() + "/wad/landing/banner-1"
        // Simulates following a link inside the markup. The link must open as an ACTION_VIEW
        // intent and report "clicked".
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
        assertEquals(link, openedUrl())
        assertEquals(listOf("loaded", "clicked"), events)
        waitUntil { hits("/wad/track/click").size == 1 }
    }

    @Test
    fun noFillAndAnotherTypesUnitAreReportedAsFailures() {
        // An unknown unit and a native unit requested as a banner must both fail with NO_FILL.
        // Their two messages are identical, so their order does not matter.
        banner("no-such-unit")
        banner("wad-native-1")
        waitUntil { events.size == 2 }
        assertEquals(listOf("failed NO_FILL", "failed NO_FILL"), events)
    }

    @Test
    fun nativeAdBindsTheAppLayoutFiresItsImpressionOnceAndOpensItsLinkOnTap() {
        // Maps each native field to a view id in the app layout ad_native_wad_medium.
        val binder = NativeAdViewBinder.Builder(R.layout.ad_native_wad_medium)
            .titleResId(R.id.native_ad_title).descResId(R.id.native_ad_description)
            .mainImageResId(R.id.native_ad_main).iconImageResId(R.id.native_ad_icon)
            .ctaResId(R.id.native_ad_cta).optoutResId(R.id.native_optout).build()
        val ad = NativeAd(activity, binder).apply {
            setAppId("wad-app")
            setUnitId("wad-native-1")
            setAdListener(object : NativeAd.AdListener {
                override fun onNativeAdLoaded(nativeAd: NativeAd) { events += "loaded" }
                override fun onNativeAdFailed(nativeAd: NativeAd, errorCode: WErrorCode) { events += "failed $errorCode" }
                override fun onNativeAdShown(nativeAd: NativeAd) { events += "shown" }
                override fun onNativeAdClicked(nativeAd: NativeAd) { events += "clicked" }
            })
            loadAd()
        }
        waitUntil { events.isNotEmpty() }
        // The ad view is read only after the load has reported. It is made the activity's content
        // before the impression is awaited.
        val view = ad.adView
        activity.setContentView(view)
        assertEquals("Trot Karaoke", view.findViewById<TextView>(R.id.native_ad_title).text.toString())
        assertEquals("Install", view.findViewById<TextView>(R.id.native_ad_cta).text.toString())
        // Both the impression request and the shown callback must happen.
        waitUntil { hits("/wad/track/imp").size == 1 && events.contains("shown") }

        // The CTA and the root's first child each open the same landing link and each report
        // "clicked". The counts below still expect exactly one click request and one impression
        // request.
        view.findViewById<TextView>(R.id.native_ad_cta).performClick()
        assertEquals(server.url() + "/wad/landing/native-1", openedUrl())
        view.getChildAt(0).performClick()
        assertEquals(server.url() + "/wad/landing/native-1", openedUrl())
        // One second of looper time and 300 ms of real time let any late duplicate tracking
        // request arrive before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
        assertEquals(1, hits("/wad/track/click").size)
        assertEquals(1, hits("/wad/track/imp").size)
        assertEquals(listOf("loaded", "shown", "clicked", "clicked"), events)
    }

    /** Loads the popup unit and shows it: the intent of its WInterstialActivity. */
    private fun showInterstitial(): Intent {
        // The interstitial takes its app id and unit in its constructor rather than through
        // setters.
        val interstitial = WInterstitial(activity, "wad-app", "wad-popup-1").apply {
            setTesting(false)
            setInterstitialAdListener(object : WInterstitial.InterstitialAdListener {
                override fun onInterstitialLoaded(interstitial: WInterstitial) { events += "loaded" }
                override fun onInterstitialFailed(interstitial: WInterstitial, errorCode: WErrorCode) { events += "failed $errorCode" }
                override fun onInterstitialShown(interstitial: WInterstitial) { events += "shown" }
                override fun onInterstitialDismissed(interstitial: WInterstitial) { events += "dismissed" }
                override fun onInterstitialClicked(interstitial: WInterstitial) { events += "clicked" }
            })
            load()
        }
        waitUntil { events.isNotEmpty() }
        // isReady must be true once the load has reported, before show() starts
        // WInterstialActivity.
        assertTrue(interstitial.isReady)
        interstitial.show()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WInterstialActivity::class.java.name, intent.component!!.className)
        return intent
    }

    @Test
    fun interstitialLoadsShowsItsActivityFiresItsClickTrackerOnTapAndReportsDismissedOnClose() {
        // Robolectric only records the started activity, so the test builds it from the intent
        // that showInterstitial() returns.
        val screen = Robolectric.buildActivity(WInterstialActivity::class.java, showInterstitial()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // "shown" has arrived by the time the activity is set up and the looper is idle.
        assertEquals(listOf("loaded", "shown"), events)

        val web = screen.get().adView as WebView
        // Following the landing link must send one click request for this unit.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, server.url() + "/wad/landing/popup-1")
        waitUntil { hits("/wad/track/click").size == 1 }
        // Real-time pause, so a second click request would arrive before the list is checked.
        Thread.sleep(300)
        assertEquals(listOf("wad-popup-1"), hits("/wad/track/click").map { it.params["unit"] })

        // Ending the activity's lifecycle must report "dismissed", after "clicked".
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "shown", "clicked", "dismissed"), events)
    }

    @Test
    fun aRecreatedInterstitialShowsItsAdAgainAndCountsItsClick() {
        // The recreated screen finds no pre-rendered view, as after an eviction or a process restart.
        val screen = Robolectric.buildActivity(WInterstialActivity::class.java, showInterstitial()).setup().recreate()
        // After recreate(), the new instance's WebView must render the popup markup again,
        // including its image. A tap must still send a click request and report "clicked".
        val web = screen.get().adView as WebView
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("/wad/img/popup.png"))
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, server.url() + "/wad/landing/popup-1")
        waitUntil { hits("/wad/track/click").size == 1 && events.contains("clicked") }
    }

    @Test
    fun anErrorStatusWithABodyIsAFailure() {
        // Stays null until the callback runs, which is what waitUntil watches for.
        var code: WErrorCode? = null
        HttpHandler(server.url() + "/wad/nowhere").request { _, c -> code = c } // 404 with the server's error page
        waitUntil { code != null }
        // A 404 response that has a body must still count as UNKNOWN_ERROR.
        assertEquals(WErrorCode.UNKNOWN_ERROR, code)
    }

    @Test
    fun locationTurnedOffIsNotRefreshedOnResume() {
        // Replaces WSdk's private static s_ltracker with a LocationTracker subclass that only
        // counts update() calls.
        WSdk::class.java.getDeclaredField("s_ltracker").apply { isAccessible = true }
            .set(null, object : LocationTracker(activity) { override fun update(force: Boolean) { locationUpdates++ } })
        WSdk.enableLocation(true)
        WSdk.enableLocation(false)
        // The counter is reset after enabling and disabling location, so only calls made by
        // resume() are counted.
        locationUpdates = 0
        // Resuming with location turned off must not call update().
        WSdk.resume(activity)
        assertEquals(0, locationUpdates)
    }
}

/** update() calls of the test's tracker (a top-level field: the tracker's constructor already calls it). */
private var locationUpdates = 0
