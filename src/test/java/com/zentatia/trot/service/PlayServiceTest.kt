package com.zentatia.trot.service

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.network.RemoteApi
import app.playback.PlayLinkCallback
import app.player.PlaybackManager
import app.prefs.PrefsReader
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.gson.JsonObject
import com.zentatia.trot.R
import com.zentatia.trot.broadcast.PlayStateReceiver
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import retrofit2.Response
import retrofit2.Retrofit
import stubs.server.StandInServer
import java.time.Duration

// Retrofit answers on the main thread only on a "Dalvik" VM, as the app expects of a device. With retrofit2
// instrumented this class gets a sandbox of its own, where Retrofit is first loaded after the name is set.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class PlayServiceTest {
    private val server = StandInServer.startForApp()
    private val app = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<Int>()
    /**
     * Taken at construction, so audio() and the hit checks see only this test's requests.
     */
    private val before = server.hits.size

    init {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Retrofit.Builder()
        // Restoring the name right away means only Retrofit's first load sees "Dalvik".
        System.setProperty("java.vm.name", vm)
        object : PlayStateReceiver() {
            override fun onStateChanged(state: Int) { states += state }
        }.register(app)
    }

    private fun song(n: Int) = LinkVo(appLinkId = n, strTitle = "song $n", strLink = "https://soundcloud.example/trot/song-$n")

    private var controller: ServiceController<PlayService>? = null

    /** Plays the songs from index 0 as a screen does: PlayControl starts the service with them. */
    private fun play(vararg songs: LinkVo): PlayService {
        PlayService.PlayControl.startPlay(app, 0, Activity(), LinkArray().apply { addAll(songs) })
        // nextStartedService is the intent startPlay sent; create and startCommand then run the
        // service as the system would.
        controller = Robolectric.buildService(PlayService::class.java, shadowOf(app).nextStartedService).create()
            .startCommand(0, 1)
        return controller!!.get()
    }

    /** Ends the service once no stream request is in flight, so none reaches the next test. */
    @After
    fun stopPlayer() {
        val service = controller?.get() ?: return
        waitFor { service.getPlayState() != 1 }
        controller!!.destroy()
    }

    /** Runs the main looper until done; the clock moves on only by [step] ms a turn (ExoPlayer's time). */
    private fun waitFor(step: Long = 50, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            // Checking inside the loop turns a condition that never holds into a failure instead
            // of a hang.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // A step of 0, as press and stateAfter use, runs only the tasks already due without
            // moving the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(10)
        }
    }

    private fun audio() = server.hits.drop(before).filter { it.path.startsWith("/sc/audio/") }.map { it.path }

    @Test
    fun twoSongsPlayInTurnWithRepeatAllAndTheirPositionsTick() {
        val service = play(song(101), song(102))
        val positions = mutableListOf<Long>()
        // The listener is set before state 3 is reached, so it sees the very first position.
        service.player!!.setPositionListener({ positions += it }, "LinkPlayActivity")
        waitFor { service.getPlayState() == 3 }
        assertEquals(101, PlayService.PlayControl.getCurrentSequence())
        assertEquals(listOf("/sc/audio/tone_c.wav"), audio())
        assertTrue(server.hits.drop(before).any { it.path.endsWith("app_hit.php") && it.params["id"] == "101" })
        waitFor { PlayService.PlayControl.getCurrentSequence() == 102 && service.getPlayState() == 3 }
        assertEquals(listOf("/sc/audio/tone_c.wav", "/sc/audio/tone_e.wav"), audio())
        // Dropping repeats keeps only the changes; for example, [1, 1, 3, 3, 1, 3] becomes [1, 3,
        // 1, 3].
        assertEquals(listOf(1, 3, 1, 3), states.filterIndexed { i, s -> i == 0 || states[i - 1] != s })
        assertEquals(0L, positions.first())
    }

    @Test
    fun readyAgainAfterBufferingStillTicksOnceASecond() {
        val manager = PlaybackManager(app).apply { player = SimpleExoPlayer.Builder(app).build() }
        var ticks = 0
        manager.setPositionListener({ ticks++ }, "LinkPlayActivity")
        for (state in listOf(3, 2, 3)) { // ready, buffering for a moment, ready again
            // The count of 4 has no tick at 1000 ms, so the second ready restarts the
            // once-a-second schedule rather than continuing the first one.
            manager.playerListener.onPlayerStateChanged(true, state)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(4, ticks) // at 0 ms, then 200, 1200 and 2200 ms
        manager.release()
    }

    @Test
    fun repeatNoneStopsAtTheSongsEnd() {
        // Repeat 0 ends after song 101: the service stops itself, and song 102's stream is never
        // requested.
        PrefsReader.saveInt(app, 0, "PlayRepeat")
        val service = play(song(101), song(102))
        waitFor { service.getPlayState() == 3 }
        waitFor { service.getPlayState() == 0 }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(listOf("/sc/audio/tone_c.wav"), audio())
    }

    @Test
    fun repeatOnePlaysTheSongAgain() {
        PrefsReader.saveInt(app, 1, "PlayRepeat")
        val service = play(song(101), song(102))
        waitFor { audio().size == 2 && service.getPlayState() == 3 }
        // The second request is for song 101's tone again, and the sequence stays at 101.
        assertEquals(listOf("/sc/audio/tone_c.wav", "/sc/audio/tone_c.wav"), audio())
        assertEquals(101, PlayService.PlayControl.getCurrentSequence())
    }

    /** Taps the button of the service's notification that has this title. */
    private fun press(service: PlayService, button: Int) {
        val title = app.getString(button)
        // The action may appear only after a later notification update, so this waits for it
        // before sending.
        waitFor(0) { shadowOf(service).lastForegroundNotification?.actions?.any { it.title == title } == true }
        shadowOf(service).lastForegroundNotification.actions.first { it.title == title }.actionIntent.send()
    }

    /** The first play state broadcast after the action. */
    private fun stateAfter(action: () -> Unit): Int {
        // Recording the count first means only broadcasts caused by the action are read; any later
        // ones are ignored.
        val count = states.size
        action()
        waitFor(0) { states.size > count }
        return states[count]
    }

    @Test
    fun notificationButtonsPauseSkipAndClose() {
        val service = play(song(101), song(102))
        waitFor { service.getPlayState() == 3 }
        // The stop button pauses: the state is 2 and playWhenReady is off.
        assertEquals(2, stateAfter { press(service, R.string.button_stop) })
        assertFalse(service.player!!.player!!.playWhenReady)
        press(service, R.string.button_next)
        waitFor { PlayService.PlayControl.getCurrentSequence() == 102 && service.getPlayState() == 3 }
        press(service, R.string.button_close)
        // Close ends in state 0 with the service stopped by itself.
        waitFor(0) { service.getPlayState() == 0 }
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun headsetButtonPausesAndResumes() {
        val service = play(song(101), song(102))
        waitFor { service.getPlayState() == 3 }
        val headset = Intent(Intent.ACTION_MEDIA_BUTTON)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK))
        // The same headset-hook key-down toggles. Sent as a broadcast it pauses (2), and passed to
        // MediaButtonCallback it resumes (3).
        assertEquals(2, stateAfter { app.sendBroadcast(headset) })
        assertEquals(3, stateAfter { MediaButtonCallback(service).onMediaButtonEvent(headset) })
    }

    @Test
    fun aSongTheStreamServerDoesNotKnowGivesTheErrorState() {
        val service = play(song(999))
        waitFor { service.getPlayState() == 4 }
        assertEquals(app.getString(R.string.play_error_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), audio())
    }

    @Test
    fun aStreamAnswerWithoutItsUrlGivesTheErrorState() {
        controller = Robolectric.buildService(PlayService::class.java).create()
        val service = controller!!.get()
        // The Call is only passed as an argument and never executed; the empty JsonObject is the
        // whole answer.
        PlayLinkCallback(service).onResponse(RemoteApi.soundCloudService.fetchResource("tracks/1/stream", "s-1003", ""),
            Response.success(JsonObject()))
        // onResponse sets the state on the spot, so no waiting is needed.
        assertEquals(4, service.getPlayState())
        assertEquals(app.getString(R.string.play_error_msg), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noClientIdFromTheServerGivesTheSystemCheckState() {
        // With systemCheck set, the server gives no client id, and no stream is requested. The
        // flag is reset in finally for the next test.
        server.systemCheck = true
        try {
            val service = play(song(101))
            waitFor { service.getPlayState() == 5 }
            assertEquals(listOf<String>(), audio())
        } finally {
            server.systemCheck = false
        }
    }
}
