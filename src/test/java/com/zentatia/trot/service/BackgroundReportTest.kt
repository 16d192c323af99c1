package com.zentatia.trot.service

import android.content.Intent
import app.network.RemoteApi
import app.prefs.PrefsReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class BackgroundReportTest {
    private val server = StandInServer.startForApp()
    private val ctx = RuntimeEnvironment.getApplication()
    private val hour = 60 * 60 * 1000L

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(done())
    }

    /** Logs in as the launcher does and keeps the user key that heartbeats are sent with. */
    private fun login() {
        val info = RemoteApi._deviceInfo.apply { load(ctx) }
        val login = RemoteApi.zeroService.appRun(info.appKey, "", info.version, "", "", "", "ko", "KR", info.os_ver,
            "", null)!!.execute().body()!!
        PrefsReader.saveString(ctx, "UserKey", login.user_key)
    }

    @Test
    fun jobHeartbeatIsSentOnceThenSkippedWithinTheHour() {
        login()
        val job = Robolectric.setupService(JobHbService::class.java)
        val sent = server.hits("heartbeat.php").size
        // true means the job took the work on; the later false returns mean it was skipped.
        assertTrue(job.onStartJob(null))
        await { shadowOf(job).isJobFinished }
        assertEquals(sent + 1, server.hits("heartbeat.php").size)
        assertTrue(PrefsReader.getBoolean2(ctx, "LastHeartbeatCheckResult", false))
        assertFalse(job.onStartJob(null))
        val now = System.currentTimeMillis()
        // Moving only the success time 13 hours back still skips the job. The next step shows that
        // a check time 2 hours old is what lets it run again.
        PrefsReader.saveLong(ctx, "LastHeartbeatSuccessTime", now - 13 * hour)
        assertFalse(job.onStartJob(null))
        PrefsReader.saveLong(ctx, "LastHeartbeatCheckTime", now - 2 * hour)
        assertTrue(job.onStartJob(null))
        await { server.hits("heartbeat.php").size == sent + 2 }
    }

    @Test
    fun jobHeartbeatLostOnTheNetworkFinishesTheJobForARetry() {
        login()
        val job = Robolectric.setupService(JobHbService::class.java)
        // The flag is reset in finally so the server answers heartbeats again even when an
        // assertion fails.
        server.heartbeatDropped = true
        try {
            assertTrue(job.onStartJob(null))
            await { shadowOf(job).isJobFinished }
        } finally {
            server.heartbeatDropped = false
        }
        // A dropped heartbeat still finishes the job, but it asks for a reschedule.
        assertTrue(shadowOf(job).isRescheduleNeeded)
    }

    @Test
    fun appServiceSendsHeartbeatAndAppHits() {
        login()
        // Each call builds and starts a new AppService with the given CMD and PARAM1, always with
        // PARAM2 "1".
        fun start(cmd: Int, id: String) = Robolectric.buildService(AppService::class.java,
            Intent(ctx, AppService::class.java).putExtra("CMD", cmd).putExtra("PARAM1", id).putExtra("PARAM2", "1"))
            .create().startCommand(0, 1)
        // CMD 1 with an empty id sends the heartbeat; its success time becomes non-zero.
        start(1, "")
        await { PrefsReader.getLong2(ctx, "LastHeartbeatSuccessTime") > 0 }
        start(2, "101")
        start(3, "102")
        await { server.hits("app_hit.php").map { it.params["id"] }.containsAll(listOf("101", "102")) }
        // The last app hit carries type "1", the PARAM2 both starts passed.
        assertEquals("1", server.hits("app_hit.php").last().params["type"])
    }
}
