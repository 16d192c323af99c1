/*
 * Toggles the banner LinearLayout, showing it on a loaded ad and setting it GONE when the load
 * fails.
 */
package app.listeners

import android.view.View
import android.widget.LinearLayout
import com.lorratix.adfactory.listener.BannerAdsListener

class BannerVisibilityListenerTwo(
	private val layout: LinearLayout
) : BannerAdsListener {

	override fun onBannerFailToLoad(errorMessage: String) {
		layout.visibility = View.GONE
	}

	override fun onBannerLoaded() {
		layout.visibility = View.VISIBLE
	}
}
