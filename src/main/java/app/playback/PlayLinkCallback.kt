/*
 * Handles the reply to a stream request. It reads a url from the JSON body and plays it on the
 * service's player, creating an ExoPlayer if none exists. A reply that arrives while the player is
 * already playing stops playback instead, so the same request acts as a play/stop toggle. A failed
 * call, an empty body or a missing url each show the error toast and set play state 4.
 */
package app.playback

import android.widget.Toast
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.zentatia.trot.R
import com.zentatia.trot.service.PlayService
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlayLinkCallback(
    private val service: PlayService
) : Callback<JsonObject> {

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Toast.makeText(service, service.getString(R.string.play_error_msg), Toast.LENGTH_SHORT).show()
        service.updatePlayState(4)
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // A missing body is handled the same way as a network failure.
        if (response.body() == null) {
            Toast.makeText(service, service.getString(R.string.play_error_msg), Toast.LENGTH_SHORT).show()
            service.updatePlayState(4)
            return
        }

        val s = response.body().toString()
        // A body without a "url" key is a failure like the others: state 4.
        val url = try { JSONObject(s).getString("url") } catch (e: Exception) { return onFailure(call, e) }
        val playController = service.player!!

        try {
            val mediaPlayer = playController.player
            // A newly built player skips the playing check and goes straight to loading the url.
            if (mediaPlayer == null) {
                playController.player = SimpleExoPlayer.Builder(
                    playController.context,
                    DefaultRenderersFactory(playController.context)
                ).build()
            } else if (mediaPlayer.isPlaying) {
                // A player that is already playing is stopped instead of switching streams
                playController.player!!.apply {
                    stop()
                    setPlayWhenReady(false)
                    currentPosition
                }
                return
            }

            // The order matters: the source is set and play-when-ready is enabled before
            // prepare(), so playback starts as soon as buffering allows.
            val mediaSource = playController.createMediaSource(url)
            playController.player!!.apply {
                setMediaSource(mediaSource)
                seekTo(0L)
                setPlayWhenReady(true)
                isPlaying
                prepare()
                addListener(playController.playerListener)
            }
        } catch (e: Exception) {
            // Errors halt playback and release the player; the next response builds a new one.
            playController.player!!.setPlayWhenReady(false)
            playController.release()
        }
    }
}
