/*
 * Builds the media-style playback notification from a NotificationHelper's prepared intents and
 * actions and the current link. It then starts the service in the foreground with that
 * notification under id 3. Glide loads the icon synchronously, so callers run this in a background
 * coroutine, as NotificationHelper does on its IO scope. Only the final startForeground call
 * switches to the main thread.
 */
package app.playback

import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.Glide
import com.zentatia.trot.R
import com.zentatia.trot.model.dataVo.LinkVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showNotificationCoroutine(
    context: Service,
    helper: NotificationHelper,
    currentLink: LinkVo,
    text: String,
    playing: Boolean,
    mediaSession: MediaSessionCompat
) {
    val builder = NotificationCompat.Builder(context, helper.channelId)
    builder.setContentIntent(helper.contentIntent)
    builder.setContentTitle(currentLink.strTitle)
    // An empty text falls back to the link's group name as the second line.
    if (text.isEmpty()) {
        builder.setContentText(currentLink.strGroupName)
    } else {
        builder.setContentText(text)
    }
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

    // Loads the launcher icon synchronously; this runs off the main thread
    val largeIcon = Glide.with(context)
        .asBitmap()
        .load(R.mipmap.ic_launcher)
        .submit()
        .get()
    builder.setLargeIcon(largeIcon)

    builder.setSmallIcon(R.mipmap.ic_launcher)
    builder.setColor(ContextCompat.getColor(context, R.color.design_default_color_background))

    // The order of addAction calls fixes the indices used by setShowActionsInCompactView below: 0
    // is previous, 1 is play or pause, 2 is next and 3 is close.
    builder.addAction(helper.prevAction)
    if (playing) {
        builder.addAction(helper.pauseAction)
    } else {
        builder.addAction(helper.playAction)
    }

    builder.addAction(helper.nextAction)
    builder.addAction(helper.closeAction)

    builder.setStyle(
        MediaStyle()
            .setMediaSession(mediaSession.sessionToken)
            .setShowActionsInCompactView(0, 1, 2)
            .setCancelButtonIntent(
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_STOP
                )
            )
    )

    withContext(Dispatchers.Main) {
        // From API 29 the media playback service type is passed explicitly. Reusing id 3 on each
        // call replaces the earlier notification rather than adding another.
        if (Build.VERSION.SDK_INT >= 29) context.startForeground(
            3,
            builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        ) else context.startForeground(3, builder.build())
    }
}
