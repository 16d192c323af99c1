/*
 * Turns incoming Firebase messages into a single system notification unless the UseAlarm
 * preference, which defaults to true, is off. Data messages with a type field are filtered by
 * maxver against the app's versionCode and then open either SplashActivity or a link. Messages
 * without a type use the title and body of the notification payload instead. showNotification
 * builds and posts the notification, and onDeletedMessages posts the stored user key and the app
 * version to the registration URL.
 */
package com.zentatia.trot.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import util.Base64Codec;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zentatia.trot.R;
import com.zentatia.trot.view.activity.SplashActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.Map;

import androidx.core.app.NotificationCompat;

import server.ServerUrls;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
	@Override
	public final void onMessageReceived( RemoteMessage remoteMessage ) {	
		// Any exception during handling is swallowed, so a malformed message, such as one with
		// neither a type nor a notification part, produces no notification.
		try {
			SharedPreferences prefs = getSharedPreferences("CONFIG", Context.MODE_PRIVATE);

			boolean useAlarm = prefs.getBoolean("UseAlarm", true);

			if (!useAlarm)
				return;

			String type = "";
			String title = "";
			String message = "";
			String link = "";
			String linkid = "";
			String strMinVer = "";
			String strMaxVer = "";
			Map< String, String > data = remoteMessage.getData();
			int minVer = 0;
			int maxVer = 0;
			Context context = getApplicationContext();
			int versionCode = 0;
			try {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
			}

			if (data != null) {
				type = data.getOrDefault("type", null);
			}
			// A non-empty type selects data-message handling. Missing message, link and version
			// fields become empty strings, so the later checks need no null tests.
			if (type != null && !type.isEmpty()) {
				title = data.getOrDefault("title", null);
				message = data.getOrDefault("message", null);
				strMinVer = data.getOrDefault("minver", null);
				strMaxVer = data.getOrDefault("maxver", null);
				link = data.getOrDefault("link", null);
				linkid = data.getOrDefault("linkid", null);

				if (message == null)
					message = "";

				if (link == null)
					link = "";

				if (strMinVer == null)
					strMinVer = "";

				if (strMaxVer == null)
					strMaxVer = "";

				// Parsing stops at the first failure, which leaves the failed value and any after
				// it at 0; a maxVer of 0 turns off the filter below.
				try {
					if (!strMinVer.isEmpty())
						minVer = Integer.parseInt(strMinVer);

					if (!strMaxVer.isEmpty())
						maxVer = Integer.parseInt(strMaxVer);
				} catch (Exception e2) {
				}

				//	skip messages meant only for app versions up to maxver
				if (maxVer > 0 && versionCode > maxVer) {
					return;
				}

				if (type.equalsIgnoreCase("APPOPEN")) {
					Intent it = new Intent(this, SplashActivity.class);
					showNotification(title, message, it);
				} else if (type.equalsIgnoreCase("PAGEOPEN")) {
				} else if (type.equalsIgnoreCase("OUTLINK")) {
					if (link.isEmpty())
						return;

					// A VIEW intent lets the system choose the app that handles the link's URI
					// scheme.
					Intent it = new Intent("android.intent.action.VIEW", Uri.parse(link));
					showNotification(title, message, it);
				}
			} else {
				RemoteMessage.Notification remoteMsg = remoteMessage.getNotification();
				title = remoteMsg.getTitle();
				message = remoteMsg.getBody();

				// A notification with a missing title, or with a missing or empty body, is
				// dropped.
				if (title == null || message == null)
					return;

				if (message.isEmpty())
					return;

				Intent it = new Intent(this, SplashActivity.class);
				showNotification(title, message, it);
			}
		}
		catch (Exception e1 ) {
		}
	}

	@Override
	public final void onDeletedMessages() {
		FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();

		//	requests the current token; the value itself is not used
		instanceID.getToken();

		// Posts the stored user key after the token request, synchronously on the calling thread.
		sendRegistrationToServer();
	}

	public final void showNotification(String title, String message, Intent intent) {
		// CLEAR_TOP brings the target activity to the top if it is already in the task, instead of
		// stacking a duplicate over it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager mNotifMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		String channelId = getResources().getString(R.string.push_channel_id);
		String channelName = getResources().getString(R.string.push_channel_name);

		NotificationCompat.Builder mBuilder = null;

		// Android 8.0 and later need a channel. Creating one that already exists is harmless, and
		// older versions ignore the channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(
					channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

			mNotifMan.createNotificationChannel(channel);

			mBuilder = new NotificationCompat.Builder(this, channel.getId());
		}
		else {
			mBuilder = new NotificationCompat.Builder(this, channelId);
		}

		mBuilder.setSmallIcon(R.mipmap.ic_launcher);

		mBuilder.setContentTitle(title);
		mBuilder.setContentText(message);
		mBuilder.setAutoCancel(true);
		mBuilder.setSound(sounduri);
		mBuilder.setContentIntent(pendingIntent);

		Notification msg = mBuilder.build();
		// Because the id is fixed, each new notification replaces the previous one instead of
		// stacking beside it.
		mNotifMan.notify(4221, msg);
	}

	private void sendRegistrationToServer() {
		final String applicationKey = "DAE01";

		String userkey = "";

		OkHttpClient client = new OkHttpClient();

		try {
			Context context = getApplicationContext();
			SharedPreferences prefs = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);

			userkey = prefs.getString("UserKey", "");

			int versionCode = 0;
			try {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
			}

			FormBody.Builder formParameter = new FormBody.Builder();
			// Both keys are Base64-encoded before sending, while the version is sent as a plain
			// decimal string.
			formParameter.add("app_key", Base64Codec.encode(applicationKey));
			formParameter.add("user_key", Base64Codec.encode(userkey));
			formParameter.add("version", Integer.toString(versionCode));

			FormBody body = formParameter.build();
			Request.Builder builder = new Request.Builder();

			builder.url(ServerUrls.pushRegisterUrl);
			builder.method("POST", body);
			Request request = builder.build();

			client.newCall(request).execute();
		}
		catch (IOException e2) {
			e2.printStackTrace();
		}
	}
}
