/*
 * Reports whether a Wi-Fi, mobile or Ethernet network is connected, checking again on each read of
 * isOnline.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager

/** Online when a Wi-Fi, mobile or Ethernet network is connected. */
class NetworkChecker(private val context: Context) {
	val isOnline: Boolean
		get() = try {
			// Any exception thrown here makes isOnline read false.
			val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true) ||
			(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected == true) ||
			(cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)?.isConnected == true)
		} catch (e: Exception) { false }
}
