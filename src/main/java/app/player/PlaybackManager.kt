package app.player

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message

import f5.r_2
import f5.u_2

import g5.q0_2
import g5.s_2

import r3.a1_2
import r3.c1_2
import r3.d3_2
import r3.f0
import r3.g1_2
import r3.p1_2
import r3.t2_2

import r4.b0_2

import x3.f_2

class PlaybackManager(private val context: Context) {

    // Variables
    var player: d3_2? = null
    var readyListener: ReadyListener? = null
    var endListener: EndListener? = null
    private var listenerN: PositionCallback? = null
    private var listenerG: PositionCallback? = null
    private var groupLinkListener: PositionCallback? = null
    private var linkPlayListener: PositionCallback? = null

    // Inner classes & listeners
    interface ReadyListener { fun onReady() }
    interface EndListener { fun onEnded() }
    fun interface PositionCallback { fun onPosition(pos: Long) }

    // Player state events
    val playerListener = object : t2_2.c_2 {
        // State 4 reports the end and stops position ticks; state 3 reports readiness and starts
        // them. Both happen only while playWhenReady is true.
        override fun d0(playbackState: Int, playWhenReady: Boolean) {
            if (playWhenReady) {
                if (playbackState == 4) {
                    endListener?.onEnded()
                    positionHandler.removeMessages(0)
                }
                if (playbackState == 3) {
                    readyListener?.onReady()
                    // A zero delay posts the first tick at once. Each tick then reschedules
                    // itself.
                    positionHandler.sendEmptyMessageDelayed(0, 0)
                }
            } else {
                // When playback is not wanted, pending ticks are dropped in every state.
                positionHandler.removeMessages(0)
            }
            if (playbackState == 3) player!!.duration
        }
    }

    // Handler loop for position updates, once per second
    private val positionHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            if (message.what == 0) {
                // The position is in milliseconds, and integer division gives whole seconds, so
                // 2500 becomes 2.
                val pos = player?.currentPosition!! / 1000
                listenerN?.onPosition(pos)
                listenerG?.onPosition(pos)
                groupLinkListener?.onPosition(pos)
                linkPlayListener?.onPosition(pos)
                // The tick posts itself again 1000 ms later. Ticks continue until
                // removeMessages(0) is called.
                positionHandler.sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    // Build the media source
    fun createMediaSource(url: String?): b0_2 {
        // If the package lookup fails, the version part of this string is "?".
        val userAgent = "ExoPlayer/${getVersionName()} " +
                "(Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.19.1"
        val httpFactory = r_2.a_2().apply { b = userAgent }
        val extFactory = f_2()
        val defaultModFactory = a1_2(extFactory)
        val action = Any()
        val loadPolicy = u_2()
        val mediaItem = p1_2.g
        val mediaItem1 = p1_2.b_2().apply { b = Uri.parse(url) }.a()
        val mediaItem2 = mediaItem1
        mediaItem2.b.javaClass
        mediaItem2.b.javaClass
        val configuration1 = mediaItem2.b.c
        // A DRM session manager is built only when the item has this configuration and q0_2.a is
        // at least 18. Otherwise the f_2.a default is used.
        val manager: com.google.android.exoplayer2.drm.f_2 = if (configuration1 != null && q0_2.a >= 18) {
            synchronized(action) {
                var sessionManager: com.google.android.exoplayer2.drm.b_2? = null
                if (!q0_2.a(configuration1, null)) {
                    sessionManager = com.google.android.exoplayer2.drm.c_2.a(configuration1)
                }
                sessionManager!!
            }
        } else com.google.android.exoplayer2.drm.f_2.a
        // 1048576 is 1024 × 1024.
        return b0_2(mediaItem2, httpFactory, defaultModFactory, manager, loadPolicy, 1048576)
    }

    // Extract version
    private fun getVersionName(): String? {
        // "?" is kept when NameNotFoundException is thrown. The lookup itself may still yield
        // null.
        var versionName: String? = "?"
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (ignored: PackageManager.NameNotFoundException) {}
        return versionName
    }

    // Release player
    fun release() {
        player?.apply {
            currentPosition
            f()
            U()
            b.apply {
                s_2.e("ExoPlayerImpl", "Release ${Integer.toHexString(System.identityHashCode(this))} " +
                        "[ExoPlayerLib/2.19.1] [${q0_2.e}] [${synchronized(g1_2::class.java) { g1_2.b }}]")
                l0()
                if (q0_2.a < 21) {
                    O?.let {
                        it.release()
                        O = null
                    }
                }
                z.a()
                B.javaClass
                C.javaClass
                A.apply { c = null; a() }
                val worker = k
                var interrupted = false
                // The lock keeps the worker's state from changing between the alive check and the
                // release request.
                synchronized(worker) {
                    if (!worker.z && worker.j.thread.isAlive) {
                        worker.h.h(7)
                        worker.f0(c1_2(worker), worker.v)
                        interrupted = worker.z
                    } else interrupted = true
                }
                // This is skipped when the worker is already released, its thread is dead, or it
                // reported z as true.
                if (!interrupted) l.e(10, f0())
                l.d()
                i.f()
                t.b(r)
                if (a0.o) a0 = a0.a()
                a0 = a0.f(1)
                a0 = a0.b(a0.b)
                a0 = a0.apply { p = r; q = 0 }
                r.a()
                h.c()
                Q?.let {
                    it.release()
                    Q = null
                }
                t4.c_2.b
                // Stops position ticks so they don't read the player after release.
                positionHandler.removeMessages(0)
            }
        }
        player = null
    }

    // Event callbacks, chosen by the caller's tag
    fun setPositionListener(callback: PositionCallback, name: String?) {
        // Unknown names are ignored. Each name holds one callback, and a later one replaces the
        // earlier.
        when (name) {
            "n" -> listenerN = callback
            "g" -> listenerG = callback
            "GroupLinkActivity" -> groupLinkListener = callback
            "LinkPlayActivity" -> linkPlayListener = callback
        }
    }

}
