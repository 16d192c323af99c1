/*
 * Robolectric tests of LinkPlayActivity, the player screen, working with a PlayService driven by
 * hand. setUp loads the catalogue, copies the database's links into links and sets repeat-one.
 * open() then hands MyApp a list and builds the activity with VIEW_TYPE 1 and a START_POS. The
 * activity asks for a service start, and deliverStart passes it to a PlayService controller
 * created once and reused for later starts. Every control that starts a song (next, previous,
 * delete) must be followed by deliverStart, because Robolectric only records the start intent. The
 * tests cover list display, navigation, repeat and shuffle, lyrics, the sleep timer, deletion and
 * the system-check state.
 */
package com.zentatia.trot.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.TimerDialog
import com.zentatia.trot.R
import com.zentatia.trot.database.AppDatabase
import com.zentatia.trot.global.MyApp
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.Catalogue.rows
import com.zentatia.trot.view.activity.Catalogue.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class LinkPlayActivityTest {
    private val server = StandInServer.startForApp()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the catalogue rows read from the database in setUp, and every test uses it as its
     * expected order.
     */
    private val links = LinkArray()
    private lateinit var activity: LinkPlayActivity
    /**
     * Null until the first deliverStart. After that the same controller is reused, so the service
     * is created once per test.
     */
    private var service: ServiceController<PlayService>? = null

    init {
        Catalogue.answerOnMainThread()
    }

    @Before
    fun setUp() {
        // Clears the static service reference, so a service from an earlier test is never mistaken
        // for this one's.
        PlayService.instance = null
        // Repeat one: the stand-in's songs last a second, and a song that ends starts again instead of the next one.
        app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putInt("PlayRepeat", 1).commit()
        Catalogue.load()
        // The DAO read runs on a separate thread, and join() makes links complete before any test
        // reads it.
        thread { links.addAll(AppDatabase.instance!!.linkDao().getAllFromRAM()) }.join()
    }

    /** Opens the player as a list row does, and hands the service the start it asked for. */
    private fun open(position: Int, list: LinkArray = links) {
        // START_POS is a position in this list, which MyApp holds before the activity is built.
        MyApp.replaceLinks(list)
        activity = Robolectric.buildActivity(LinkPlayActivity::class.java, Intent(app, LinkPlayActivity::class.java)
            .putExtra("VIEW_TYPE", 1).putExtra("START_POS", position)).setup().get()
        deliverStart()
    }

    private fun deliverStart() {
        // Robolectric records startService instead of running it, so the intent is taken from the
        // application's queue here.
        val start = shadowOf(app).nextStartedService
        // The first call builds, creates and starts the service. Later calls reuse the controller
        // with the new intent, so the service sees further start commands rather than a second
        // create.
        service = service?.withIntent(start)?.startCommand(0, 0) ?: Robolectric.buildService(PlayService::class.java, start).create().startCommand(0, 0)
        // Returns only once the screen and the service agree on the current link, so later
        // assertions do not race the start.
        waitFor { activity.currentLink?.appLinkId == PlayService.instance!!.currentLink!!.appLinkId }
    }

    private fun current() = PlayService.instance!!.currentLink!!.strTitle
    /**
     * Gives the drawable resource id the view's image was created from, so icon state can be
     * compared with R.drawable ids.
     */
    private fun icon(id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun aListRowStartListsTheSongsAndPlaysThatOne() {
        open(3)
        assertEquals(links.map { it.strTitle }, rows(activity.binding.recyclerview))
        assertEquals(links[3].strTitle, current())
        assertEquals(links[3].strTitle, activity.findViewById<TextView>(R.id.title_tv).text.toString())
    }

    @Test
    fun nextPreviousRepeatAndShuffle() {
        open(0)
        // Each navigation click here follows updatePlayState(2), and each one asks for a new start
        // that deliverStart delivers.
        PlayService.instance!!.updatePlayState(2)
        activity.binding.nextBtn.performClick(); deliverStart()
        assertEquals(links[1].strTitle, current())
        PlayService.instance!!.updatePlayState(2)
        activity.binding.prevBtn.performClick(); deliverStart()
        PlayService.instance!!.updatePlayState(2)
        activity.binding.prevBtn.performClick(); deliverStart()
        // Traced from position 0: next gives 1, previous gives 0, and a further previous wraps
        // round to the last row.
        assertEquals(links.last().strTitle, current())

        // Repeat-one comes from the PlayRepeat value of 1 set in setUp. Clicks toggle to
        // repeat-all (mode 2) and back to one (mode 1).
        assertEquals(R.drawable.ic_repeat_one, icon(R.id.repeat_btn))
        activity.binding.repeatBtn.performClick()
        assertEquals(R.drawable.ic_repeat_all, icon(R.id.repeat_btn))
        assertEquals(2, PlayService.instance!!.repeatMode)
        activity.binding.repeatBtn.performClick()
        assertEquals(R.drawable.ic_repeat_one, icon(R.id.repeat_btn))
        assertEquals(1, PlayService.instance!!.repeatMode)

        activity.binding.shuffleBtn.performClick()
        assertEquals(R.drawable.ic_shuffle_on, icon(R.id.shuffle_btn))
        assertTrue(PlayService.instance!!.shuffle)
        val before = current()
        PlayService.instance!!.updatePlayState(2)
        activity.binding.nextBtn.performClick(); deliverStart()
        // With shuffle on, next must land on a different song than the current one.
        assertNotEquals(before, current())
    }

    @Test
    fun lyricsOfASongAndTheNoticeForOneWithout() {
        open(0)
        activity.binding.lyricBtn.performClick()
        waitFor { activity.binding.lyricsLl.visibility == View.VISIBLE }
        // The first song's lyrics hold the expected line. Expanding them sets lyricsExpanded and
        // collapses the sliding panel's height to 0.
        assertTrue(activity.binding.lyricsTv.text.contains("기차는 떠나가고"))
        activity.binding.lyricsExpansBtn.performClick()
        assertTrue(activity.lyricsExpanded)
        assertEquals(0, activity.binding.slidingPanel.panelHeight)

        // Relies on the catalogue holding at least one song with lyricsId 0; otherwise
        // indexOfFirst would give -1.
        open(links.indexOfFirst { it.lyricsId == 0 })
        activity.binding.lyricBtn.performClick()
        waitFor { ShadowToast.showedToast(app.getString(R.string.no_lyrics_data)) }
        assertEquals(View.GONE, activity.binding.lyricsLl.visibility)
    }

    @Test
    fun aTenMinuteTimerCountsDownCancelsAndStopsPlaybackOnceItsTimePasses() {
        open(0)
        activity.binding.timerBtn.performClick()
        val dialog = activity.helper as TimerDialog
        dialog.binding.timer10Btn.performClick()
        assertEquals(View.VISIBLE, activity.binding.timerTimeTv.visibility)
        // A second may pass between the click and the read, so either 10:00 or 9:59 on the
        // countdown is accepted.
        assertTrue(activity.binding.timerTimeTv.text.toString() in listOf("00:10:00", "00:09:59"))

        // The dialog opened again counts down too, and its cancel drops the reservation.
        activity.binding.timerBtn.performClick()
        val again = activity.helper as TimerDialog
        assertEquals(View.VISIBLE, again.binding.thirdText.visibility)
        again.binding.secondText.performClick()
        assertEquals(View.GONE, activity.binding.timerTimeTv.visibility)

        activity.binding.timerBtn.performClick()
        (activity.helper as TimerDialog).binding.timer10Btn.performClick()

        // The clock passes the reserved time: the watcher stops playback and the countdown goes.
        val prefs = app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
        // A reserved stop time 1 ms in the past makes the timer due at once.
        prefs.edit().putLong("ReservedStopTime", System.currentTimeMillis() - 1).commit()
        // Accepts either a stopped service or one with play state 0. Afterwards the reservation is
        // cleared to 0, and restoreTimer finds nothing to show.
        waitFor { PlayService.instance == null || PlayService.instance!!.getPlayState() == 0 }
        assertEquals(0L, prefs.getLong("ReservedStopTime", -1))
        activity.restoreTimer()
        assertEquals(View.GONE, activity.binding.timerTimeTv.visibility)
    }

    @Test
    fun deletingTheCurrentSongPlaysItsNeighbourAndDeletingTheLastOneClosesThePlayer() {
        // Only two songs are passed, so a second delete leaves the list empty.
        open(0, LinkArray().apply { addAll(links.take(2)) })
        fun deleteRow(row: Int) {
            PlayService.instance!!.updatePlayState(2)
            rows(activity.binding.recyclerview)
            activity.binding.recyclerview.getChildAt(row).findViewById<View>(R.id.delete_iv).performClick()
        }
        // Deleting the current row 0 asks for a start of its neighbour (links[1]), which
        // deliverStart hands to the service, and the list keeps that single row.
        deleteRow(0)
        deliverStart()
        assertEquals(links[1].strTitle, current())
        assertEquals(listOf(links[1].strTitle), rows(activity.binding.recyclerview))

        deleteRow(0)
        // Removing the last row finishes the player and leaves the service with play state 0.
        assertTrue(activity.isFinishing)
        assertEquals(0, PlayService.instance!!.getPlayState())
    }

    @Test
    fun theSystemCheckStateEndsTheApp() {
        open(0)
        // Play state 5 makes the screen show a dialog whose exit view finishes the activity.
        PlayService.instance!!.updatePlayState(5)
        waitFor { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.exit_tv).performClick()
        assertTrue(activity.isFinishing)
    }
}
