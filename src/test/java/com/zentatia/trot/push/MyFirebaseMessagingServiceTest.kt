package com.zentatia.trot.push

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.prefs.PrefsReader
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.zentatia.trot.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import util.Base64Codec

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val server = StandInServer.startForApp()
    private val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
    private val manager = service.getSystemService(NotificationManager::class.java)
    private val notices = shadowOf(manager)

    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    /** Hands the message to the service; the intent of the notification it posted, or null. */
    private fun receive(message: RemoteMessage): Intent? {
        // Cancelling first keeps a notification from an earlier message from being taken for this
        // one.
        manager.cancelAll()
        service.onMessageReceived(message)
        return notices.getNotification(4221)?.let { shadowOf(it.contentIntent).savedIntent }
    }

    @Test
    fun eachTypePostsTheNotificationItSays() {
        assertEquals(SplashActivity::class.java.name,
            receive(message("type" to "APPOPEN", "title" to "t", "message" to "m"))!!.component!!.className)
        val link = receive(message("type" to "OUTLINK", "title" to "t", "message" to "m", "link" to "https://trot.example/n"))!!
        assertEquals(Intent.ACTION_VIEW to "https://trot.example/n", link.action to link.dataString)
        // PAGEOPEN posts nothing under this id.
        assertNull(receive(message("type" to "PAGEOPEN", "title" to "t", "message" to "m")))
        assertEquals(SplashActivity::class.java.name,
            receive(message("gcm.n.e" to "1", "gcm.n.title" to "t", "gcm.n.body" to "m"))!!.component!!.className)
    }

    @Test
    fun noneWhenAlarmsAreOffOrTheAppIsPastMaxver() {
        // With the version code at 5, maxver 4 posts nothing and maxver 5 posts, so the limit
        // includes the app's own version.
        shadowOf(service.packageManager).getInternalMutablePackageInfo(service.packageName).versionCode = 5
        assertNull(receive(message("type" to "APPOPEN", "title" to "t", "message" to "m", "maxver" to "4")))
        assertEquals(SplashActivity::class.java.name,
            receive(message("type" to "APPOPEN", "title" to "t", "message" to "m", "maxver" to "5"))!!.component!!.className)
        // Alarms are switched off only after the maxver checks, so they run with alarms on.
        PrefsReader.saveBoolean(service, "UseAlarm", false)
        assertNull(receive(message("type" to "APPOPEN", "title" to "t", "message" to "m")))
    }

    @Test
    fun deletedMessagesRegisterTheEncodedKeys() {
        // FirebaseApp from the app's resources, as the manifest's FirebaseInitProvider sets it up
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.zentatia.trot.firebaseinitprovider")
        // The user key is saved first so that the register call carries it.
        PrefsReader.saveString(service, "UserKey", "u1")
        service.onDeletedMessages()
        val hit = server.hits("push_register.php").single()
        // The expected values are built with the same Base64Codec, so the test checks the encoding
        // used, not a fixed string.
        assertEquals(Base64Codec.encode("DAE01") to Base64Codec.encode("u1"), hit.params["app_key"] to hit.params["user_key"])
        assertEquals("2", hit.params["version"])
    }
}
