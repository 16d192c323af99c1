/*
 * Robolectric tests that run with stubs.ads instrumented, so the ad library can start. They check
 * the interstitial shown before the player, both from the launcher path and from MainActivity,
 * along with the player's native ad and the main banner. Each test instance starts its own
 * StandInServer. Shown dialogs are counted before a tap, and two more must appear before the ad
 * can be closed and the player reached.
 */
package com.zentatia.trot.view.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zentatia.trot.LaunchApp
import com.zentatia.trot.R
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.Catalogue.rows
import com.zentatia.trot.view.activity.Catalogue.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** With the ad library started (a sandbox of its own, so the other screens' tests run without ads). */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2", "stubs.ads"])
class ScreenAdsTest {
    private val server = StandInServer.startForApp()

    init {
        Catalogue.answerOnMainThread()
    }

    @Test
    fun fromTheStartATappedSongPlaysOnceItsInterstitialCloses() {
        PlayService.instance = null
        // LaunchApp.toHome takes the app from launch to the home screen, and the popular list is
        // looked up on it.
        val popular = LaunchApp.toHome().findViewById<RecyclerView>(R.id.popular_recyclerview)
        rows(popular)
        // The dialog count is a baseline, so dialogs left from startup do not affect the check
        // below.
        val dialogs = ShadowDialog.getShownDialogs().size
        popular.getChildAt(0).performClick()
        LaunchApp.runUntil { ShadowDialog.getShownDialogs().size == dialogs + 2 } // the loader, then the ad
        // Back closes the ad dialog, and only then must playback reach state 3; runUntil returns
        // whether that happened.
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(LaunchApp.runUntil { PlayService.instance?.getPlayState() == 3 })
    }

    @Test
    fun thePlayersNativeAdShowsInItsContainer() {
        PlayService.instance = null
        Catalogue.load()
        startAds()
        // The player opens with VIEW_TYPE 2 and no START_POS. Once the ads start, its native
        // container becomes visible with exactly one child.
        val player = Robolectric.buildActivity(LinkPlayActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LinkPlayActivity::class.java).putExtra("VIEW_TYPE", 2)).setup().get()
        waitFor { player.binding.nativeAdsContainer.visibility == View.VISIBLE }
        assertEquals(1, player.binding.nativeAdsContainer.childCount)
    }

    @Test
    fun theMainBannerTheListNativeRowAndTheInterstitialBeforeThePlayerComeThroughTheAdLibrary() {
        PlayService.instance = null
        val songs = Catalogue.load()
        startAds()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.banner_layout).visibility == View.VISIBLE }
        val popular = activity.findViewById<RecyclerView>(R.id.popular_recyclerview)
        // Adapter position 1 has view type 98, the ad row. rows() still equals the song list, so
        // it does not count that row.
        waitFor { popular.adapter?.getItemViewType(1) == 98 && rows(popular).size == songs.size }
        val adRow = popular.findViewHolderForAdapterPosition(1)!!.itemView as FrameLayout
        assertEquals(1, adRow.childCount)
        assertEquals(songs, rows(popular))

        // A tap: the interstitial first (spInterval is due), the player once it closes; the next tap within
        // spInterval goes straight to the player.
        while (shadowOf(activity).nextStartedActivity != null) { } // the Bluetooth permission request
        val dialogs = ShadowDialog.getShownDialogs().size
        popular.getChildAt(0).performClick()
        waitFor { ShadowDialog.getShownDialogs().size == dialogs + 2 } // the loader, then the ad
        // While the ad dialog is up, no activity has started yet.
        assertNull(shadowOf(activity).nextStartedActivity)
        ShadowDialog.getLatestDialog().dismiss()
        // peek leaves the intent queued, so the next line can still read and check it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LinkPlayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        rows(popular)
        // A second tap opens the player at once, and the dialog count stays at baseline plus two.
        popular.getChildAt(2).performClick()
        assertEquals(LinkPlayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size)
    }
}
