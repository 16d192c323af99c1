/*
 * Builds, once per service, the pieces a playback notification needs: a tap intent that opens
 * LinkPlayActivity, a low-importance channel on Android O and later, and five transport actions
 * that send app broadcasts. showNotification passes these, with the media session and current
 * link, to showNotificationCoroutine on a background IO scope. That function builds the
 * notification and moves the service to the foreground. Only a weak reference to the service is
 * kept, so a helper that outlives its service shows nothing.
 */
package app.playback

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import com.zentatia.trot.R
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.view.activity.LinkPlayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class NotificationHelper(service: Service) {
    /**
     * Runs on IO because showNotificationCoroutine blocks while it loads the large icon.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val serviceRef = WeakReference(service)
    val contentIntent: PendingIntent
    val channelId: String

    val playAction: NotificationCompat.Action
    val pauseAction: NotificationCompat.Action
    val prevAction: NotificationCompat.Action
    val nextAction: NotificationCompat.Action
    val closeAction: NotificationCompat.Action

    init {
        val context = service.applicationContext

        // NEW_TASK is required to start an activity from a service context. CLEAR_TOP brings back
        // an existing LinkPlayActivity instead of stacking another one.
        contentIntent = Intent(service.applicationContext, LinkPlayActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("VIEW_TYPE", 3).let {
                PendingIntent.getActivity(
                    context,
                    0,
                    it,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }

        channelId = service.run {
            // Notification channels exist only from API 26. Below that the id is an empty string,
            // which NotificationCompat.Builder ignores on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val cId = getString(R.string.notification_ch_play_id)
                val notificationChannel =
                    NotificationChannel(
                        cId,
                        getString(R.string.notification_ch_play_name),
                        NotificationManager.IMPORTANCE_LOW
                    )
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    notificationChannel
                )
                cId
            } else ""
        }

        // Every action uses request code 0. The broadcasts still map to distinct PendingIntents
        // because their Intent actions differ. The exception is play and pause, which send the
        // same action and so share one PendingIntent.
        playAction = NotificationCompat.Action(
            R.drawable.ic_notification_play,
            service.getString(R.string.button_play),
            PendingIntent.getBroadcast(
                service, 0, Intent("com.zentatia.trot.BTN_PLAY"),
                PendingIntent.FLAG_IMMUTABLE
            )
        )

        pauseAction = NotificationCompat.Action(
            R.drawable.ic_notification_pause,
            service.getString(R.string.button_stop),
            PendingIntent.getBroadcast(
                service, 0, Intent("com.zentatia.trot.BTN_PLAY"),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        prevAction = NotificationCompat.Action(
            R.drawable.ic_prev_medium,
            service.getString(R.string.button_prev),
            PendingIntent.getBroadcast(
                service, 0, Intent("com.zentatia.trot.BTN_PREV"),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        nextAction = NotificationCompat.Action(
            R.drawable.ic_next_medium,
            service.getString(R.string.button_next),
            PendingIntent.getBroadcast(
                service, 0, Intent("com.zentatia.trot.BTN_NEXT"),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        closeAction = NotificationCompat.Action(
            R.drawable.ic_notification_close,
            service.getString(R.string.button_close),
            PendingIntent.getBroadcast(
                service,
                0,
                Intent("com.zentatia.trot.BTN_CLOSE"),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * Does nothing once the service has been garbage-collected. Otherwise the notification is
     * built off the main thread with empty extra text, so the link's group name is shown as the
     * second line.
     */
    fun showNotification(mediaSession: MediaSessionCompat, link: LinkVo, playing: Boolean) {
        serviceRef.get()?.let { service ->
            scope.launch {
                showNotificationCoroutine(service, this@NotificationHelper, link, "", playing, mediaSession)
            }
        }
    }
}
