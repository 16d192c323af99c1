/*
 * Runs one playback session. PlayControl starts the service with a list and an index;
 * onStartCommand copies the list and calls play, which sets state 1, reports the play and either
 * refreshes the client id or goes straight to requestStream. PlaybackManager's ready and end
 * events move the state to 3, or on to another song according to repeatMode. The static instance,
 * set in onCreate and cleared in onDestroy, is how PlayControl reaches the running service.
 */
package com.zentatia.trot.service

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.os.Parcelable
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import app.network.RemoteApi
import app.playback.ClientIdCallback
import app.playback.NotificationHelper
import app.playback.PlayLinkCallback
import app.player.PlaybackManager
import app.prefs.PrefsReader
import com.google.gson.JsonObject
import com.zentatia.trot.R
import com.zentatia.trot.broadcast.EarphoneReceiver
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Foreground playback service: plays playList from an index through PlaybackManager, resolves each
 * song's stream url, broadcasts the play state and shows the media notification.
 */
class PlayService : Service(), PlaybackManager.ReadyListener, PlaybackManager.EndListener {

    companion object {
        const val TAG = "PlayService"
        @JvmField var instance: PlayService? = null
    }

    object PlayControl {
        /** Hands the list and the index to the service, starting it if needed. */
        @JvmStatic fun startPlay(context: Context, index: Int, activity: Activity, list: LinkArray) {
            // The cast selects putExtra's Parcelable overload, which matches the
            // getParcelableExtra read in onStartCommand.
            ContextCompat.startForegroundService(context, Intent(context, PlayService::class.java)
                .putExtra("LINK_ARRAY", list as Parcelable).putExtra("START_POS", index))
        }
        /**
         * Returns -1 when no service is running or no song has been started.
         */
        @JvmStatic fun getCurrentSequence(): Int = instance?.currentLink?.appLinkId ?: -1
        @JvmStatic fun playPause() { instance?.togglePlayPause() }
        @JvmStatic fun playNext() { instance?.playNext() }
        @JvmStatic fun playPrevious() { instance?.playPrevious() }
    }

    var player: PlaybackManager? = null
    var playList: LinkArray? = null
    var currentLink: LinkVo? = null
    /**
     * onCreate replaces this from the PlayRepeat preference. At a song's end, 1 plays the song
     * again, 2 moves on, and any other value stops.
     */
    @JvmField var repeatMode = 2
    @JvmField var shuffle = false
    /**
     * Set to 0 on stop, 1 by play while the stream is looked up, 2 on pause, 3 on ready or resume,
     * 4 after a stream failure and 5 with no client id.
     */
    private var state = 0
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var notificationHelper: NotificationHelper
    private val earphoneReceiver = EarphoneReceiver()
    private val mediaButtonCallback = MediaButtonCallback(this)
    /** The notification's buttons broadcast BTN_* actions; MediaButtonCallback acts on them. */
    private val buttonReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mediaButtonCallback.onCustomAction(intent.action, null)
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        repeatMode = PrefsReader.getInt2(this, 2, "PlayRepeat")
        shuffle = PrefsReader.getBoolean2(this, "PlayRandom", false)
        // The service is both listeners, so onReady and onEnded below receive the player's events.
        player = PlaybackManager(this).also { it.readyListener = this; it.endListener = this }
        mediaSession = MediaSessionCompat(this, TAG).apply { setCallback(mediaButtonCallback); isActive = true }
        notificationHelper = NotificationHelper(this)
        val buttons = IntentFilter()
        for (btn in listOf("BTN_PLAY", "BTN_PREV", "BTN_NEXT", "BTN_CLOSE")) buttons.addAction("com.zentatia.trot.$btn")
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to the service.
        ContextCompat.registerReceiver(this, buttonReceiver, buttons, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, earphoneReceiver,
            IntentFilter("com.zentatia.trot.ACTION_MEDIA_BUTTON_CLICK"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        intent?.getParcelableExtra<LinkArray>("LINK_ARRAY")?.let {
            // The received items go into a new LinkArray held by the service; removeFromPlaylist
            // and step then work on that list.
            playList = LinkArray().apply { addAll(it) }
            play(intent.getIntExtra("START_POS", 0))
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        unregisterReceiver(buttonReceiver)
        unregisterReceiver(earphoneReceiver)
        player?.release()
        mediaSession.release()
        // Clearing instance makes every PlayControl call a no-op from this point on.
        instance = null
        super.onDestroy()
    }

    fun getPlayState(): Int = state

    /** Sets and broadcasts the play state; the notification follows states 1 to 3. */
    fun updatePlayState(newState: Int) {
        state = newState
        sendBroadcast(Intent("com.zentatia.trot.STATE_CHANGED").putExtra("EXTRA_STATE", newState))
        // The notification's last argument is true only at state 3; with currentLink null, no
        // notification is posted.
        if (newState in 1..3) currentLink?.let { notificationHelper.showNotification(mediaSession, it, newState == 3) }
    }

    /** Plays playList[index]: sends the play hit, refreshes the client ids when due, then asks for the stream. */
    private fun play(index: Int) {
        // With no list, or an index outside it, play returns without touching the state or the
        // current song.
        val link = playList?.getOrNull(index) ?: return
        currentLink = link
        player?.player?.playWhenReady = false
        updatePlayState(1)
        // Device info is loaded before the block reads its appKey, userKey and version for the
        // play hit.
        RemoteApi._deviceInfo.load(this)
        RemoteApi._deviceInfo.run {
            RemoteApi.zeroService.appHit(appKey, userKey, link.appLinkId.toString(), link.playType.toString(), version)
        }.enqueue(PlayHitCallback())
        val savedTime = PrefsReader.getLong2(this, "TimeToSavedClientId")
        // 1000 * 60 * 60 ms is one hour. A non-empty client id saved 30 minutes ago goes straight
        // to requestStream; one saved 61 minutes ago is fetched again first.
        if (System.currentTimeMillis() - savedTime >= 1000 * 60 * 60 || clientId().isEmpty()) {
            RemoteApi.fetchScClient(this, ClientIdCallback(this, link.strLink))
        } else requestStream(link.strLink)
    }

    /**
     * The primary client id wins. ClientId2 is used only when the primary is null or empty, and
     * when both are missing the result is an empty string.
     */
    private fun clientId(): String =
        PrefsReader.getClientId(this).orEmpty().ifEmpty { PrefsReader.getString2(this, "ClientId2").orEmpty() }

    /** Resolves the url with the client id, then fetches the stream, whose "url" PlayLinkCallback plays. */
    fun requestStream(url: String) {
        val clientId = clientId()
        // The server gave no client id: the app must stop (SystemCheckDialog).
        if (clientId.isEmpty()) return updatePlayState(5)
        RemoteApi.soundCloudService.resolve(url, clientId).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    // A missing body, malformed JSON, or an absent resource or secret_token throws
                    // here and is routed to onFailure, so every failure ends with the same toast
                    // and state 4.
                    val track = JSONObject(response.body().toString())
                    RemoteApi.soundCloudService.fetchResource(track.getString("resource"), track.getString("secret_token"), clientId)
                        .enqueue(PlayLinkCallback(this@PlayService))
                } catch (e: Exception) {
                    onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Toast.makeText(this@PlayService, getString(R.string.play_error_msg), Toast.LENGTH_SHORT).show()
                updatePlayState(4)
            }
        })
    }

    override fun onReady() = updatePlayState(3)

    /** At a song's end: repeat one plays it again, repeat all plays the next one, repeat none stops. */
    override fun onEnded() {
        when (repeatMode) {
            // If currentLink has been removed from playList, indexOf gives -1 and play returns
            // without playing anything.
            1 -> play(playList!!.indexOf(currentLink))
            2 -> playNext()
            else -> stopPlayback()
        }
    }

    fun togglePlayPause() {
        when (state) {
            // Only states 2 and 3 toggle; while a song is loading (1), or after an error, the call
            // is ignored.
            2 -> startPlayback()
            3 -> pausePlayback()
        }
    }

    fun startPlayback() {
        player?.player?.playWhenReady = true
        updatePlayState(3)
    }

    fun pausePlayback() {
        player?.player?.playWhenReady = false
        updatePlayState(2)
    }

    /** Stops playing, leaves the foreground and ends the service. */
    fun stopPlayback() {
        // State 0 lies outside 1..3, so updatePlayState leaves the notification alone and
        // stopForeground then removes it.
        player?.release()
        updatePlayState(0)
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    fun playNext() = play(step(1))

    fun playPrevious() = play(step(-1))

    /** The index one step away, wrapping around; with shuffle a random other song. */
    private fun step(by: Int): Int {
        val list = playList ?: return 0
        val current = list.indexOf(currentLink)
        // Taking out the current index leaves only other songs. With one song that set would be
        // empty and random() would throw, which is why the size is checked first.
        if (shuffle && list.size > 1) return (list.indices - current).random()
        // Adding size keeps the value non-negative before the modulo: with 5 songs, going back
        // from index 0 gives (0 - 1 + 5) % 5 = 4, and going forward from 4 gives 0.
        return (current + by + list.size) % list.size
    }

    fun removeFromPlaylist(index: Int) {
        // Only the service's copy of the list changes; the playing song stays as it is, and step
        // later uses currentLink's new position.
        playList?.removeAt(index)
    }
}
