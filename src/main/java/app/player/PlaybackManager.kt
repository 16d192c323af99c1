/*
 * Wraps an ExoPlayer instance, turning its state changes into ready and end callbacks and a
 * once-per-second position broadcast. When playback is requested and the player is ready,
 * playerListener starts a loop of message 0 on the main looper. Each tick reads the position in
 * whole seconds, passes it to up to four tagged callbacks and reposts itself. Ending, pausing or
 * release cancels the loop. The player field is assigned from outside, and the loop starts only
 * from playerListener's callback.
 */
package app.player

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

class PlaybackManager(val context: Context) {

    // Variables
    var player: SimpleExoPlayer? = null
    var readyListener: ReadyListener? = null
    var endListener: EndListener? = null
    /**
     * The four position callbacks are assigned only through setPositionListener. Every tick calls
     * each one that is non-null.
     */
    private var listenerN: PositionCallback? = null
    private var listenerG: PositionCallback? = null
    private var groupLinkListener: PositionCallback? = null
    private var linkPlayListener: PositionCallback? = null

    // Inner classes & listeners
    interface ReadyListener { fun onReady() }
    interface EndListener { fun onEnded() }
    fun interface PositionCallback { fun onPosition(pos: Long) }

    // Player state events
    val playerListener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playWhenReady) {
                if (playbackState == Player.STATE_ENDED) {
                    endListener?.onEnded()
                    // Drops the pending tick so position callbacks stop once playback has ended.
                    positionHandler.removeMessages(0)
                }
                if (playbackState == Player.STATE_READY) {
                    readyListener?.onReady()
                    // A zero delay posts the first tick at once, in place of any pending one. Each
                    // tick then reschedules itself.
                    positionHandler.removeMessages(0)
                    positionHandler.sendEmptyMessageDelayed(0, 0)
                }
            } else {
                // Any state reported without playWhenReady, such as a pause, stops the ticks until
                // the next ready state with playWhenReady set.
                positionHandler.removeMessages(0)
            }
            if (playbackState == Player.STATE_READY) player!!.duration
        }
    }

    // Handler loop for position updates, once per second
    private val positionHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            if (message.what == 0) {
                // Integer division truncates to whole seconds, so 2999 ms gives 2.
                val pos = player?.currentPosition!! / 1000
                listenerN?.onPosition(pos)
                listenerG?.onPosition(pos)
                groupLinkListener?.onPosition(pos)
                linkPlayListener?.onPosition(pos)
                // Reposting after the callbacks run means the interval is 1000 ms plus the
                // callbacks' run time, so ticks drift slightly later over time.
                positionHandler.sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    // Build the media source
    fun createMediaSource(url: String?): ProgressiveMediaSource {
        // The user agent embeds the app's version name, or "?" when that lookup fails, along with
        // the Android release.
        val userAgent = "ExoPlayer/${getVersionName()} " +
                "(Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.19.1"
        val httpFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        val extFactory = DefaultExtractorsFactory()
        val mediaItem1 = MediaItem.fromUri(Uri.parse(url))
        return ProgressiveMediaSource.Factory(httpFactory, extFactory).createMediaSource(mediaItem1)
    }

    // Extract version
    private fun getVersionName(): String? {
        var versionName: String? = "?"
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and the catch
            // then leaves the "?" default.
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (ignored: PackageManager.NameNotFoundException) {}
        return versionName
    }

    // Release player
    fun release() {
        player?.apply {
            currentPosition
            stop()
            release()
            // Clears any pending tick so the loop does not read a released player.
            positionHandler.removeMessages(0)
        }
        player = null
    }

    // Event callbacks, chosen by the caller's tag
    fun setPositionListener(callback: PositionCallback?, name: String?) {
        // Unknown names are ignored. Each name holds one callback, and a later one (or null)
        // replaces the earlier.
        when (name) {
            "n" -> listenerN = callback
            "g" -> listenerG = callback
            "GroupLinkActivity" -> groupLinkListener = callback
            "LinkPlayActivity" -> linkPlayListener = callback
        }
    }

}
