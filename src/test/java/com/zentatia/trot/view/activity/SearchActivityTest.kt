/*
 * Robolectric tests of SearchActivity, which is opened from the home screen's search button.
 * home() waits until MainActivity holds its full link list, and search() types a keyword, fires
 * the IME search action and idles the main looper before returning the results list. The tests
 * check matching that ignores spacing and letter case, the empty-keyword text, playing a result
 * from the search screen's own play bar, and a heart there showing up in the home favourite tab.
 * They also check the ad paths: an interstitial before the player, and a direct open when the
 * library failed on a later start.
 */
package com.zentatia.trot.view.activity

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorratix.adfactory.etc.EnumAdsState
import com.zentatia.trot.R
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.Catalogue.rows
import com.zentatia.trot.view.activity.Catalogue.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class SearchActivityTest {
    private val server = StandInServer.startForApp()
    private val app = RuntimeEnvironment.getApplication()

    init {
        Catalogue.answerOnMainThread()
    }

    /** The home screen over the stand-in's catalogue, as the launcher leaves it. */
    private fun home(): MainActivity {
        PlayService.instance = null
        Catalogue.load()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for wholeLinkArr, since search works from the home screen's list.
        waitFor { home.wholeLinkArr.isNotEmpty() }
        return home
    }

    private fun SearchActivity.search(keyword: String): RecyclerView {
        findViewById<EditText>(R.id.search_input_et).apply { setText(keyword) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Idling the main looper runs whatever the search action posted, so the returned list
        // holds the results.
        shadowOf(Looper.getMainLooper()).idle()
        return findViewById(R.id.recyclerview)
    }

    private fun searchFromHome(home: MainActivity): SearchActivity {
        home.findViewById<View>(R.id.search_btn).performClick()
        // The search screen is built from the intent the home button queued.
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun aSongTypedWithOtherSpacingOrCapitalsIsFoundAndAnEmptyKeywordShowsTheEmptyText() {
        val search = searchFromHome(home())
        // The typed keyword has spacing unlike the stored title, and a lower-case query still
        // matches the title in capitals.
        assertEquals(listOf("사랑의 정거장"), rows(search.search("사랑의정 거 장")))
        assertEquals(listOf("Trot Party"), rows(search.search("Trot Party")))
        assertEquals(listOf("Trot Party"), rows(search.search("trot party")))
        assertEquals(View.GONE, search.findViewById<View>(R.id.search_empty_tv).visibility)
        // An empty keyword gives no rows and shows search_empty_tv, which is hidden while results
        // exist.
        assertEquals(emptyList<String>(), rows(search.search("")))
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.search_empty_tv).visibility)
    }

    @Test
    fun aTappedResultPlaysOnThePlayBarAndItsHeartShowsInTheFavouriteTab() {
        val home = home()
        val search = searchFromHome(home)
        val list = search.search("고향")
        assertEquals(listOf("고향 가는 길"), rows(list))
        list.getChildAt(0).findViewById<View>(R.id.fav_iv).performClick()
        list.getChildAt(0).performClick()
        // The player is built from the intent the tapped result queued. The service then receives
        // the recorded start, with start id 1.
        Robolectric.buildActivity(LinkPlayActivity::class.java, shadowOf(search).nextStartedActivity).setup()
        Robolectric.buildService(PlayService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        waitFor { PlayService.instance?.getPlayState() == 3 }
        // The search screen's own play bar follows the service, and its play button moves it from
        // state 3 to state 2.
        assertEquals("고향 가는 길", search.findViewById<TextView>(R.id.title_tv).text)
        search.findViewById<View>(R.id.play_btn).performClick()
        waitFor { PlayService.instance?.getPlayState() == 2 }
        home.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(1, false)
        // The heart set in search must show in the home screen's favourite tab, page 1 there.
        waitFor { home.findViewById<RecyclerView?>(R.id.favorite_recyclerview)?.let { rows(it) } == listOf("고향 가는 길") }
    }

    @Test
    @Config(instrumentedPackages = ["retrofit2", "stubs.ads"])
    fun withTheAdLibraryTheEtcBannerShowsAndAResultPlaysAfterTheInterstitial() {
        startAds()
        val search = searchFromHome(home())
        waitFor { search.findViewById<View>(R.id.banner_layout).visibility == View.VISIBLE }
        val list = search.search("고향")
        rows(list)
        // Drains queued intents, so the next one read is the tap's.
        while (shadowOf(search).nextStartedActivity != null) { } // the home screen's Bluetooth permission request
        val dialogs = ShadowDialog.getShownDialogs().size
        list.getChildAt(0).performClick()
        waitFor { ShadowDialog.getShownDialogs().size == dialogs + 2 } // the loader, then the ad
        // While the ad dialog shows, no activity has started; dismissing it lets the player start.
        assertNull(shadowOf(search).nextStartedActivity)
        ShadowDialog.getLatestDialog().dismiss()
        waitFor { shadowOf(search).peekNextStartedActivity() != null }
        assertEquals(LinkPlayActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(instrumentedPackages = ["retrofit2", "stubs.ads"])
    fun withTheAdLibraryRefusedOnALaterStartATapAtHomeOrInSearchStillOpensThePlayer() {
        startAds()
        // The first start succeeds. With adRefused set, a second start must report FAIL, and the
        // flag is reset in finally.
        server.adRefused = true
        try { startAds(EnumAdsState.FAIL) } finally { server.adRefused = false }
        val home = home()
        val popular = home.findViewById<RecyclerView>(R.id.popular_recyclerview)
        waitFor { rows(popular).isNotEmpty() }
        while (shadowOf(home).nextStartedActivity != null) { } // the Bluetooth permission request
        popular.getChildAt(0).performClick()
        // After the failed start the tap opens the player directly, both on the home screen and in
        // search.
        assertEquals(LinkPlayActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val search = searchFromHome(home)
        val list = search.search("고향")
        rows(list)
        list.getChildAt(0).performClick()
        assertEquals(LinkPlayActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }
}
